package com.ralvovio.common.widget.plus;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Reserves the space of a header or footer view: the width or height is added before the first
 * row (header mode) or after the last row (footer mode), on the side the layout runs to.
 */
public class PlusSpaceDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView.LayoutManager layoutManager;
    private boolean headerMode = true;
    private int width, height;

    public PlusSpaceDecoration(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public PlusSpaceDecoration setHeaderMode(boolean headerMode) {
        this.headerMode = headerMode;
        return this;
    }

    public PlusSpaceDecoration setWidth(int width) {
        this.width = width;
        return this;
    }

    public PlusSpaceDecoration setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || count == 0) {
            return;
        }
        int spans = 1;
        boolean vertical = true, reverse = false;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            vertical = manager.getOrientation() == RecyclerView.VERTICAL;
            reverse = manager.getReverseLayout();
            if (manager instanceof GridLayoutManager) {
                spans = ((GridLayoutManager) manager).getSpanCount();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            vertical = manager.getOrientation() == RecyclerView.VERTICAL;
            reverse = manager.getReverseLayout();
            spans = manager.getSpanCount();
        }
        int lastRowStart = count - 1 - (count - 1) % spans;
        if (headerMode ? position >= spans : position < lastRowStart) {
            return;
        }
        // The start side is the top (or left) unless the layout is reversed.
        boolean atStart = headerMode != reverse;
        if (vertical) {
            if (atStart) {
                outRect.top = height;
            } else {
                outRect.bottom = height;
            }
        } else {
            if (atStart) {
                outRect.left = width;
            } else {
                outRect.right = width;
            }
        }
    }
}
