/*
 * A FrameLayout that is laid over a RecyclerView and is shown only while the list sits at its
 * start (header mode) or its end (footer mode), shifted along the scroll axis so it follows that
 * edge. bind() stores the RecyclerView and its layout manager, reads orientation and reverse flag,
 * and installs a PlusSpaceDecoration that is given this view's size plus margins. Scroll events,
 * child attaches and layout changes all lead to updateVisibility, which picks the start or end
 * check and hands the result to setShown. setShown sets visibility, may fire the load-more
 * listener, and applies the translation.
 */
package com.ralvovio.common.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter;
import com.ralvovio.demo.OnLoadMoreListener;

import java.util.Arrays;

public class PlusRecyclerDecorationView extends FrameLayout {

    private RecyclerView recyclerView;
    private PlusSpaceDecoration sizeHelper;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Defaults to header until bind() overwrites it. It selects both the edge check in
     * updateVisibility and the direction in computeTranslation.
     */
    private boolean headerMode = true;
    private boolean reverseLayout;
    private boolean vertical, attached;

    /**
     * These three flags gate onLoadMore: it fires only when loading is enabled, a load is armed,
     * and the view was hidden before this showing. hidden starts false, so the first showing after
     * construction or reset() never fires.
     */
    private boolean loadEnabled = true;
    private boolean needsLoad = true;
    private boolean hidden;
    private OnLoadMoreListener loadMoreListener;

    public PlusRecyclerDecorationView(Context context) {
        super(context);
    }

    public PlusRecyclerDecorationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusRecyclerDecorationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Re-evaluates visibility and translation on every scroll step, so the view keeps
            // tracking the edge while the list moves.
            updateVisibility();
        }

    };

    private RecyclerView.OnChildAttachStateChangeListener observer = new RecyclerView.OnChildAttachStateChangeListener() {

        private void refreshState() {
            // The decoration invalidation is skipped while RecyclerView is computing a layout,
            // because RecyclerView rejects it there. The visibility update still runs.
            if (!recyclerView.isComputingLayout()) {
                recyclerView.invalidateItemDecorations();
            }
            updateVisibility();
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Posted rather than run inline, so the check runs after the current layout pass and
            // sees the newly attached child in place.
            post(() -> refreshState());
        }
    };

    /**
     * Returns {width, height} including this view's own margins. For example, width 100 with left
     * and right margins of 8 gives 116. It also pushes the same values into sizeHelper as a side
     * effect. Without MarginLayoutParams the margins count as 0.
     */
    private int[] getSizeWithMargins() {
        int verticalMargin = 0, horizontalMargin = 0;
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) getLayoutParams();
            verticalMargin = margins.topMargin + margins.bottomMargin;
            horizontalMargin = margins.leftMargin + margins.rightMargin;
        }
        sizeHelper.setHeight(getHeight() + verticalMargin).setWidth(getWidth() + horizontalMargin);
        return new int[]{getWidth() + horizontalMargin, getHeight() + verticalMargin};
    }

    /**
     * Gives the translation along the scroll axis. With layoutEnd the result is minus the scroll
     * offset, so an offset of 30 gives -30 and the view moves away with the first item. Otherwise
     * the result is range minus own size minus offset. For example, 2000 - 100 - 1500 = 400, which
     * places the view after the last content.
     */
    private int computeDistance(boolean layoutEnd) {
        if (!layoutEnd) {
            int offset = getScrollOffset();
            return getScrollRange() - getSize() - offset;
        } else {
            return -getScrollOffset();
        }
    }

    /**
     * True when the last adapter position is visible. GridLayoutManager is tested before
     * LinearLayoutManager, but both branches use the same call. Any other layout manager never
     * counts as at the end.
     */
    private boolean isAtEnd() {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            return manager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager manager = ((LinearLayoutManager) layoutManager);
            return manager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager) layoutManager);
            // One position is returned per span. After sorting, index spanCount - 1 is the largest
            // position, so the list counts as at the end once any span shows the last item.
            int[] positions = manager.findLastVisibleItemPositions(null);
            Arrays.sort(positions);
            int lastPosition = positions[manager.getSpanCount() - 1];
            return lastPosition >= layoutManager.getItemCount() - 1;
        } else {
            return false;
        }
    }

    private boolean isAtStart() {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager) layoutManager);
            // After sorting, index 0 is the smallest first-visible position across spans, so the
            // list is at the start only when some span shows position 0.
            int[] positions = manager.findFirstVisibleItemPositions(null);
            Arrays.sort(positions);
            return positions[0] == 0;
        } else {
            return false;
        }
    }

    private boolean hasItems() {
        if (recyclerView.getAdapter() == null) {
            return false;
        } else
            if (recyclerView.getAdapter() instanceof HeaderAdapter) {
            HeaderAdapter adapter = (HeaderAdapter) recyclerView.getAdapter();
            return adapter.getDataCount() > 0;
        } else {
            return recyclerView.getAdapter().getItemCount() > 0;
        }
    }

    private int getScrollOffset() {
        // The offset, the range and getSize all follow the vertical flag, so the three stay on the
        // same axis in computeDistance.
        if (vertical) {
            return recyclerView.computeVerticalScrollOffset();
        } else {
            return recyclerView.computeHorizontalScrollOffset();
        }
    }

    private int getScrollRange() {
        if (vertical) {
            return recyclerView.computeVerticalScrollRange();
        } else {
            return recyclerView.computeHorizontalScrollRange();
        }
    }

    private int getSize() {
        if (vertical) {
            return getHeight();
        }
        return getWidth();
    }

    /**
     * A layout manager of another type leaves reverseLayout and vertical at their earlier values.
     */
    private void updateOrientation() {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            reverseLayout = manager.getReverseLayout();
            vertical = manager.getOrientation() == GridLayoutManager.VERTICAL;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            reverseLayout = manager.getReverseLayout();
            vertical = manager.getOrientation() == LinearLayoutManager.VERTICAL;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            reverseLayout = manager.getReverseLayout();
            vertical = manager.getOrientation() == StaggeredGridLayoutManager.VERTICAL;
        }
    }

    private int computeTranslation() {
        // Reversing the layout swaps the edges. A non-reversed header uses the -offset form, and a
        // non-reversed footer uses the remaining-range form. With reverseLayout the two are
        // exchanged.
        if (headerMode) {
            return computeDistance(!reverseLayout);
        } else {
            return computeDistance(reverseLayout);
        }
    }

    private void updateVisibility() {
        if (headerMode) {
            setShown(hasItems() && isAtStart());
        } else {
            setShown(hasItems() && isAtEnd());
        }
    }

    private void setShown(boolean shown) {
        // INVISIBLE, unlike GONE, keeps the view laid out, so its size stays valid for the
        // decoration.
        setVisibility(shown ? VISIBLE : INVISIBLE);
        if (shown) {
            // After firing, hidden and needsLoad are cleared. Firing again needs both
            // requestLoad() and another hide-then-show cycle.
            if (loadEnabled && needsLoad && hidden && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
                hidden = false;
                needsLoad = false;
            }
            final int translation = computeTranslation();
            if (vertical) {
                setTranslationY(translation);
            } else {
                setTranslationX(translation);
            }
        } else {
            // Records that the view left sight, which is one of the conditions for the next
            // onLoadMore.
            hidden = true;
        }
    }

    /**
     * Binds this view to the given RecyclerView.
     * headerMode selects whether it acts as a header or as a footer.
     */
    public void bind(@NonNull RecyclerView recyclerView, boolean headerMode) {
        // Orientation, edge checks and the decoration all depend on the layout manager, so binding
        // without one fails immediately.
        if (recyclerView.getLayoutManager() == null)
            throw new IllegalStateException("no LayoutManager.");

        this.headerMode = headerMode;
        // The old RecyclerView is kept so its decoration and listeners can be detached below.
        RecyclerView previous = this.recyclerView;
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();

        updateOrientation();
        attached = true;

        // sizeHelper is rebuilt on every bind; the previous instance is removed from the list it was on first.
        if (sizeHelper != null && previous != null) {
            previous.removeItemDecoration(sizeHelper);
        }
        sizeHelper = new PlusSpaceDecoration(this.layoutManager).setHeaderMode(headerMode);
        this.recyclerView.addItemDecoration(sizeHelper);

        // The size is pushed only once this view has been measured. Otherwise onLayout pushes it
        // on the first change after bind.
        if (getWidth() > 0 && getHeight() > 0) {
            final int[] size = getSizeWithMargins();
            sizeHelper.setWidth(size[0]).setHeight(size[1]);
            this.recyclerView.invalidateItemDecorations();
        }

        // Each listener is removed from the previous list and then added. Binding again therefore
        // reuses the same listener instances rather than new ones.
        if (previous != null) {
            previous.removeOnScrollListener(scrollListener);
            previous.removeOnChildAttachStateChangeListener(observer);
        }
        this.recyclerView.addOnScrollListener(scrollListener);
        this.recyclerView.addOnChildAttachStateChangeListener(observer);
    }

    /**
     * Only arms the next load. The view must still go hidden and then shown again before the
     * listener runs.
     */
    public void requestLoad() {
        needsLoad = true;
    }

    /**
     * Back to the state it starts in: armed, and not counted as hidden.
     */
    public void reset() {
        needsLoad = true;
        hidden = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Resizing is skipped until bind() has run, because recyclerView and sizeHelper are null
        // before then.
        if (changed && attached) {
            if (sizeHelper != null) {
                final int[] size = getSizeWithMargins();
                sizeHelper.setWidth(size[0]).setHeight(size[1]);
                recyclerView.invalidateItemDecorations();
            }
            updateVisibility();
        }
        // super.onLayout runs after the decoration update, so the children are positioned with the
        // view's current bounds.
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
