/*
 * A PlusRecyclerView that creates its own RecyclerView child filling the whole view. In initViews
 * it registers that child as the recycler and gives it a LinearLayoutManagerWrapper.
 */
package com.ralvovio.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper;
import com.ralvovio.demo.ResIds;

public class PlusDefaultRecyclerView extends PlusRecyclerView {

    RecyclerView contentView;

    public PlusDefaultRecyclerView(Context context) {
        this(context, null);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child RecyclerView is built from the same attrs and style as this view, so the XML
        // attributes are also read by the child.
        contentView = new RecyclerView(context, attrs, defStyleAttr);
        // A fixed id is given to the child, so it can be looked up with ResIds.plus_content_view.
        contentView.setId(ResIds.plus_content_view);
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initViews() {
        super.initViews();
        setRecycler(contentView);
        setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
    }
}
