/*
 * Hosts a required content view plus an optional header, footer and scroll view, all found by
 * resource id, and lets the user pull past the content's top to refresh or past its end to load
 * more. onInterceptTouchEvent and onTouchEvent compare consecutive touch samples to pick a
 * direction in touchState, then handleTouchEvent scales finger movement by a resistance ratio and
 * adds it to scrollOffset. moveToOffset turns that offset into a Scroller scroll of the whole
 * layout for style 0, or into header, footer and content offsets for styles 1 to 3, which
 * layoutChildren applies on the next layout. A release past the threshold settles the layout at
 * the refresh or load position, marks it busy and calls the listener. finishRefresh or
 * finishLoadMore must then be called to clear the busy flag and animate back after duration.
 */
package com.ralvovio.common.widget.plus;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvovio.demo.OnLoadMoreListener;
import com.ralvovio.demo.OnRefreshListener;
import com.ralvovio.demo.RefreshHeader;
import com.ralvovio.demo.ResIds;
import com.ralvovio.demo.RetryCallback;
import com.ralvovio.demo.Styleable;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新控件
 */
public class PlusRefreshLayout extends FrameLayout {

    public static String TAG = PlusRefreshLayout.class.getSimpleName();
    /**
     * Marks that no pointer is tracked; it is set on up or cancel, and while it holds, ACTION_MOVE
     * returns false.
     */
    private final int invalidPointer = -1;
    /**
     * A factor of 0.2 gives 1 - (1 - x)^0.4, so resistance rises fast. Input 1 (no offset) gives
     * 1, and input 0.5 gives about 0.24.
     */
    DecelerateInterpolator interpolator = new DecelerateInterpolator(0.2f);
    /**
     * Last sampled touch position used for direction detection. Each move overwrites it, so deltas
     * are per event rather than from the down point; zero means no down was seen, and moves are
     * then ignored.
     */
    float downX, downY;
    /**
     * Y of the active pointer at the previous event. 0 means no baseline yet, so the next move
     * only records a position and adds no delta.
     */
    private float lastTouchY;
    /**
     * Signed sum of raw finger movement since the last reset. A positive value is a downward pull
     * and a negative one is upward; getRatio also uses it.
     */
    private int totalMoveY;
    private int activePointerId;
    /**
     * Resistance-scaled pull distance, stored with the sign negated (a downward pull makes it
     * negative) to match Scroller scroll Y. It is compared by absolute value against the
     * thresholds.
     */
    private int scrollOffset;
    /**
     * Pixels the header is moved down from its hidden position above the top edge; 0 hides it and
     * headerHeight shows it fully.
     */
    private int headerOffset;
    /**
     * Pixels the footer is moved up from its hidden position below the bottom edge.
     */
    private int footerOffset;
    /**
     * Vertical shift of the content and any extra children; negative moves them up for load more.
     */
    private int contentOffset;
    private int duration = 300; // delay before finishing refresh or load more
    private int scrollTarget;    // current offset while animating back step by step
    protected View headerView, contentView, footerView, scrollView;
    protected AppBarLayout appBarLayout;
    /**
     * Header and footer heights include margins and come from onMeasure unless set explicitly.
     * refreshHeight 0 means the refresh threshold falls back to headerHeight.
     */
    protected int headerHeight, footerHeight, refreshHeight;
    protected boolean refreshEnabled = true, loadMoreEnabled = true;
    protected OnRefreshListener refreshListener;
    protected OnLoadMoreListener loadMoreListener;
    protected RetryCallback retryCallback;
    /**
     * Subtracted from getRatio as friction * 0.3, so the default 0.01 removes 0.003 from each
     * step's ratio.
     */
    private float friction = 0.01f;
    /**
     * Set by startRefresh or startLoadMore and cleared only inside the finish runnables. While
     * set, canRefresh or canLoadMore returns false, so a second pull cannot start.
     */
    private boolean headerRefreshing, footerLoading;
    private boolean multiTouch;
    /**
     * Kept up to date by the AppBarLayout listener in coordinator mode; true only while the app
     * bar's vertical offset is 0.
     */
    private boolean contentAtTop = true;
    /**
     * Switches handleTouchEvent to masked actions and to the interpolated, distance-based ratio
     * instead of getRatio.
     */
    private boolean doubleScrollable;
    /**
     * Values 0 to 3 as described on setStyle; 0 is handled by the Scroller and the others by
     * layout offsets.
     */
    private int headerStyle = 0, footerStyle = 0;
    /**
     * Pixels removed from scrollTarget on each step of animateScrollBack.
     */
    private int smoothLength = 50;
    private int smoothDuration = 3; // delay in ms between animation steps
    /**
     * Once set by setHeaderHeight or setFooterHeight, these keep onMeasure from overwriting the
     * explicit height.
     */
    private boolean headerHeightSet, footerHeightSet;
    /**
     * Last per-event finger delta, truncated to int before it is scaled.
     */
    private int moveDeltaY;
    private static byte STATE_NONE = 0, STATE_REFRESH = 1, STATE_LOAD_MORE = 2;
    /**
     * Direction chosen from the latest move sample; onTouchEvent reads it when the content cannot
     * scroll either way, and resetTouchState returns it to STATE_NONE.
     */
    private int touchState = STATE_NONE;

    /**
     * Background resources applied to this layout while a pull toward the header or footer is in
     * progress.
     */
    private int refreshBackgroundRes, loadMoreBackgroundRes;
    /**
     * Makes scroll checks use the app bar offset and the inner scroll view, and requires the
     * content to be a CoordinatorLayout.
     */
    private boolean coordinatorMode;

    /**
     * Used only for style 0. Each new scroll starts from the previous final position, so drag
     * deltas add up even while an earlier scroll is still running.
     */
    private Scroller scroller = new Scroller(getContext());

    public PlusRefreshLayout(Context ctx) {
        this(ctx, null);
    }

    public PlusRefreshLayout(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public PlusRefreshLayout(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        // Only attributes present in XML are visited by the index loop, so every unset attribute
        // keeps its field initializer.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, Styleable.PlusRefreshLayout, defStyleAttr, 0);
        try {
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int index = ta.getIndex(i);
                if (index == Styleable.PlusRefreshLayout_plus_enabled_up) {
                    setRefreshEnabled(ta.getBoolean(index, true));
                } else if (index == Styleable.PlusRefreshLayout_plus_enabled_down) {
                    setLoadMoreEnabled(ta.getBoolean(index, true));
                } else if (index == Styleable.PlusRefreshLayout_plus_style_up) {
                    headerStyle = ta.getInt(index, 0);
                } else if (index == Styleable.PlusRefreshLayout_plus_style_down) {
                    footerStyle = ta.getInt(index, 0);
                } else if (index == Styleable.PlusRefreshLayout_plus_friction) {
                    setFriction(ta.getFloat(index, .01f));
                } else if (index == Styleable.PlusRefreshLayout_plus_duration) {
                    duration = ta.getInt(index, 300);
                } else if (index == Styleable.PlusRefreshLayout_plus_smooth_duration) {
                    smoothDuration = ta.getInt(index, 3);
                } else if (index == Styleable.PlusRefreshLayout_plus_smooth_length) {
                    smoothLength = ta.getInt(index, 50);
                } else if (index == Styleable.PlusRefreshLayout_plus_bg_up) {
                    refreshBackgroundRes = ta.getResourceId(index, android.R.color.transparent);
                } else if (index == Styleable.PlusRefreshLayout_plus_bg_down) {
                    loadMoreBackgroundRes = ta.getResourceId(index, android.R.color.transparent);
                } else if (index == Styleable.PlusRefreshLayout_plus_is_coo) {
                    coordinatorMode = ta.getBoolean(index, false);
                }
            }
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if a setter throws.
            ta.recycle();
        }
    }

    /**
     * Direction 1 asks whether the view can still scroll toward its end; false means the content
     * shows its last item, which canLoadMore requires.
     */
    private boolean canChildScrollUp(@NonNull View view) {
        return ViewCompat.canScrollVertically(view, 1);
    }

    /**
     * Places the header headerHeight above the top padding and moves it down by headerOffset,
     * starts the footer at this layout's bottom edge and moves it up by footerOffset, and shifts
     * the content by contentOffset. For example, with headerHeight 120 and headerOffset 0 the
     * header's top sits at -120 and it is hidden; at 120 it is fully visible.
     */
    private void layoutChildren() {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            final int l = paddingLeft + lp.leftMargin;
            final int t = paddingTop + lp.topMargin - headerHeight + headerOffset;
            final int w = headerView.getMeasuredWidth();
            final int h = headerView.getMeasuredHeight();
            final int r = l + w;
            final int b = t + h;
            headerView.layout(l, t, r, b);
        }

        if (footerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            final int l = paddingLeft + lp.leftMargin;
            final int t = paddingTop + getMeasuredHeight() + lp.topMargin - footerOffset;
            final int w = footerView.getMeasuredWidth();
            final int h = footerView.getMeasuredHeight();
            final int r = l + w;
            final int b = t + h;
            footerView.layout(l, t, r, b);
        }

        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            final int l = paddingLeft + lp.leftMargin;
            final int t = paddingTop + lp.topMargin + contentOffset;
            final int w = contentView.getMeasuredWidth();
            final int h = contentView.getMeasuredHeight();
            final int r = l + w;
            final int b = t + h;
            contentView.layout(l, t, r, b);
        }

        // any other children are laid out like the content
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if ((child != headerView) && (child != footerView) && (child != contentView)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                final int l = paddingLeft + lp.leftMargin;
                final int t = paddingTop + lp.topMargin + contentOffset;
                final int w = child.getMeasuredWidth();
                final int h = child.getMeasuredHeight();
                final int r = l + w;
                final int b = t + h;
                child.layout(l, t, r, b);
            }
        }
    }

    /**
     * Direction -1 asks whether the view can still scroll back toward its start; false means the
     * content is at its top, which canRefresh requires.
     */
    private boolean canChildScrollDown(@NonNull View view) {
        return ViewCompat.canScrollVertically(view, -1);
    }

    /**
     * Returns 0 once the pull reaches the view's height, which stops further movement. Otherwise
     * it eases from 1 at no offset toward 0 as the offset nears that height.
     */
    private float getInterpolatedRatio(@NonNull View view) {
        int height = view.getMeasuredHeight();
        return Math.abs(scrollOffset) >= height ? 0 : interpolator.getInterpolation(1 - (float) Math.abs(scrollOffset) / view.getMeasuredHeight());
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        contentAtTop = verticalOffset == 0;
    }

    /**
     * Reached only from a settling release, with yBottom equal to the header or footer height. A
     * target equal to that height animates from the current pull distance down to it; a target of
     * 0 animates from the full height down to 0. Any other target starts no animation.
     */
    private void updateScrollTarget(boolean isTop, int yUp, int yBottom) {
        if (yUp == yBottom) {
            scrollTarget = Math.abs(scrollOffset);
            animateScrollBack(isTop, yUp);
        } else if (yUp == 0) {
            scrollTarget = yBottom;
            animateScrollBack(isTop, yUp);
        }
    }

    /**
     * With autoScroll true the offset is applied at once. Style 1 moves only the header or footer,
     * style 2 pins it fully shown and shifts the content, and style 3 moves it at half speed: with
     * headerHeight 120 and offset 60, headerOffset becomes 30 + 60 = 90. With autoScroll false the
     * offset is animated through updateScrollTarget instead.
     */
    private void applyOffset(final boolean isTop, boolean autoScroll, final int offset) {
        if (autoScroll) {
            if (isTop) {
                if (headerStyle == 1) {
                    headerOffset = offset;
                } else if (headerStyle == 2) {
                    headerOffset = headerHeight;
                    contentOffset = offset;
                } else if (headerStyle == 3) {
                    headerOffset = offset / 2 + headerHeight / 2;
                    contentOffset = offset;
                }
            } else {
                if (footerStyle == 1) {
                    footerOffset = offset;
                } else if (footerStyle == 2) {
                    footerOffset = footerHeight;
                    contentOffset = -offset;
                } else if (footerStyle == 3) {
                    footerOffset = offset / 2 + footerHeight / 2;
                    contentOffset = -offset;
                }
            }
        } else {
            updateScrollTarget(isTop, offset, isTop ? headerHeight : footerHeight);
        }
        // The offsets take effect only through onLayout, so a layout pass is requested after every
        // change.
        requestLayout();
    }

    /**
     * Steps scrollTarget down by smoothLength every smoothDuration ms until it reaches stop. For
     * example, a pull of 300 px with headerHeight 120 is drawn at 250, 200 and 150, and then 100,
     * which is at or below 120, is clamped to 120.
     */
    private void animateScrollBack(final boolean isTop, final int stop) {
        scrollTarget -= smoothLength;
        if (scrollTarget <= stop) {
            applyOffset(isTop, true, stop);
        } else {
            applyOffset(isTop, true, scrollTarget);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateScrollBack(isTop, stop);
                }
            }, smoothDuration);
        }
    }

    /**
     * Clears only the gesture tracking. Header, footer and content offsets are left for the settle
     * animation, and zeroing scrollOffset makes the next pull start from 0.
     */
    private void resetTouchState() {
        downX = 0;
        downY = 0;
        touchState = STATE_NONE;
        lastTouchY = 0;
        totalMoveY = 0;
        scrollOffset = 0;
    }

    private void startLoadMore() {
        // The flag is set before the listener runs, so a finishLoadMore call made inside
        // onLoadMore is not ignored.
        footerLoading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void startRefresh() {
        // The flag is set before the listener runs, so a finishRefresh call made inside onRefresh
        // is not ignored.
        headerRefreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void addAppBarOffsetListener() {
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
        }
    }

    /**
     * For style 0, scrollbyOffset drives the Scroller. While dragging (autoScroll true) it is a
     * relative step; on release (autoScroll false) it is an absolute scroll Y, reached through
     * smoothScrollBy. Other styles use the absolute value of moveOffset as a layout offset.
     */
    private void moveToOffset(boolean isTop, boolean autoScroll, int scrollbyOffset, int moveOffset) {
        moveOffset = Math.abs(moveOffset);
        if (isTop) {
            if (headerStyle == 0) {
                if (autoScroll) {
                    startSmoothScroll(0, scrollbyOffset);
                } else {
                    smoothScrollBy(0, scrollbyOffset);
                }
            } else {
                applyOffset(isTop, autoScroll, moveOffset);
            }
        } else {
            if (footerStyle == 0) {
                if (autoScroll) {
                    startSmoothScroll(0, scrollbyOffset);
                } else {
                    smoothScrollBy(0, scrollbyOffset);
                }
            } else {
                applyOffset(isTop, autoScroll, moveOffset);
            }
        }
    }

    /**
     * Turns one touch event into pull movement toward the header (isTop) or footer. It returns
     * true for down and move so the gesture keeps arriving here.
     */
    private boolean handleTouchEvent(MotionEvent ev, boolean isTop) {
        int actionpos = ev.getActionIndex();
        int event;
        // getAction keeps the pointer index in its upper bits, so without masking, pointer down or
        // up events for index 1 or higher match none of the cases below.
        if (doubleScrollable) {
            event = ev.getActionMasked();
        } else {
            event = ev.getAction();
        }
        switch (event) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                lastTouchY = ev.getY(); // remember where started
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                multiTouch = true;
                activePointerId = ev.getPointerId(actionpos);
                lastTouchY = ev.getY(actionpos);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // When the gesture was intercepted on a move, this view saw no ACTION_DOWN;
                // onInterceptTouchEvent set the id to 0, so this lookup still finds the first
                // pointer.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                float deltaY;
                float newY;

                // without a valid pointer the move cannot be tracked
                if (activePointerId == invalidPointer) {
                    return false;
                }

                // If findPointerIndex returned -1, getY throws. The catch then reuses lastTouchY,
                // which makes this event's delta zero.
                try {
                    if (isTop) {
                        newY = ev.getY(pointerIndex);
                    } else {
                        newY = ev.getY();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    newY = lastTouchY;
                }

                // accumulate the raw finger movement
                if (lastTouchY > 0) {
                    deltaY = newY - lastTouchY;
                    moveDeltaY = (int) deltaY;
                    totalMoveY += moveDeltaY;
                }

                // remember lastTouchY for next moveDeltaY calculation
                lastTouchY = newY;

                // do the move (if we need to)
                if (isTop ? totalMoveY > 0 : totalMoveY < 0) {
                    // Example with getRatio: totalMoveY 500, height 2000 and friction 0.01 give 1
                    // - 0.25 - 0.003 = 0.747, so a 20 px move adds -(int)14.94 = -14 to
                    // scrollOffset.
                    float ratio = .0f;

                    if (doubleScrollable) {
                        ratio = getInterpolatedRatio(isTop ? headerView : footerView);
                    } else {
                        ratio = getRatio();
                    }

                    if (ratio < 0.0f) {
                        ratio = 0.0f;
                    }
                    int realMoveY = (int) (ratio * moveDeltaY);
                    realMoveY = -realMoveY;
                    scrollOffset = scrollOffset + realMoveY;

                    if (isTop) {
                        lastTouchY = newY;
                        setBackgroundResource(refreshBackgroundRes);
                        moveToOffset(true, true, realMoveY, scrollOffset);
                        // Passing the refresh threshold lets the header show its ready state.
                        // onPull gets the pull as a fraction of headerHeight, which can exceed 1.
                        if (Math.abs(scrollOffset) > getCompleteRefreshHeight()) {
                            getHeaderInterface().onPullReady();
                        }
                        getHeaderInterface().onPull((float) Math.abs(scrollOffset) / headerHeight);
                    } else {
                        setBackgroundResource(loadMoreBackgroundRes);
                        moveToOffset(false, true, realMoveY, scrollOffset);
                        if (Math.abs(scrollOffset) > footerHeight) {
                            getFooterInterface().onPullReady();
                        }
                        getFooterInterface().onPull((float) Math.abs(scrollOffset) / footerHeight);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = invalidPointer;
                // Drags of 3 px or less are ignored on release. A release past the threshold
                // settles at the refresh or load position and starts the callback; a shorter one
                // animates back to 0.
                if (isTop && Math.abs(scrollOffset) > 3) {
                    if (Math.abs(scrollOffset) > getCompleteRefreshHeight()) {
                        moveToOffset(true, false, -getCompleteRefreshHeight(), headerHeight);
                        getHeaderInterface().onRefreshing();
                        startRefresh();
                    } else {
                        moveToOffset(true, false, 0, 0);
                    }
                } else if (Math.abs(scrollOffset) > 3) {
                    if (Math.abs(scrollOffset) > footerHeight) {
                        // For style 0 this is an absolute scroll Y. With content as tall as this
                        // layout it equals footerHeight, so the footer stays in view.
                        moveToOffset(false, false, contentView.getMeasuredHeight() - getMeasuredHeight() + footerHeight, footerHeight);
                        getFooterInterface().onRefreshing();
                        startLoadMore();
                    } else {
                        moveToOffset(false, false, contentView.getMeasuredHeight() - getMeasuredHeight(), 0);
                    }
                }
                // Runs after the settle animation has read scrollOffset through
                // updateScrollTarget, so zeroing it here does not change that animation.
                resetTouchState();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                multiTouch = false;
                if (activePointerId == ev.getPointerId(actionpos)) {
                    // this was our active pointer going up. choose a new active pointer and adjust accordingly
                    activePointerId = ev.getPointerId(actionpos == 0 ? 1 : 0);
                    lastTouchY = ev.getY(actionpos == 0 ? 1 : 0);
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private int getCompleteRefreshHeight() {
        return refreshHeight == 0 ? headerHeight : refreshHeight;
    }

    private RefreshHeader getFooterInterface() {
        return ((RefreshHeader) footerView);
    }

    private RefreshHeader getHeaderInterface() {
        return ((RefreshHeader) headerView);
    }

    /**
     * Resistance that grows with the total raw drag relative to this layout's height, minus a
     * small friction term. handleTouchEvent clamps negative results to 0.
     */
    private float getRatio() {
        return 1.0f - (float) Math.abs(totalMoveY) / getMeasuredHeight() - friction * 0.3f;
    }

    protected boolean canContentScrollDown() {
        if (coordinatorMode) {
            // In coordinator mode the app bar counts as scrollable toward the top until it is
            // fully expanded.
            return !contentAtTop;
        } else {
            return canChildScrollDown(contentView);
        }
    }

    protected boolean canContentScrollUp() {
        if (coordinatorMode) {
            // True when the app bar is fully expanded or the inner scroll view can still scroll
            // toward its end, and either case blocks load more.
            return contentAtTop || canChildScrollUp(scrollView);
        } else {
            return canChildScrollUp(contentView);
        }
    }

    /**
     * Load more needs an idle footer, the feature enabled, a footer view, and content that cannot
     * scroll further toward its end.
     */
    public boolean canLoadMore() {
        return !footerLoading && loadMoreEnabled && footerView != null && !canContentScrollUp();
    }

    public boolean canRefresh() {
        return !headerRefreshing && refreshEnabled && headerView != null && !canContentScrollDown();
    }

    /**
     * Does nothing unless a load is in progress. After duration ms it animates the footer back,
     * clears the busy flag and lets the footer reset.
     */
    public void finishLoadMore() {
        if (!footerLoading) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToOffset(false, false, contentView.getMeasuredHeight() - getMeasuredHeight(), 0);
                footerLoading = false;
                getFooterInterface().onFinish();
                getFooterInterface().onReset();
            }
        }, duration);
    }

    /**
     * Does nothing unless a refresh is in progress. After duration ms it animates the header back,
     * clears the busy flag and lets the header reset.
     */
    public void finishRefresh() {
        if (!headerRefreshing) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToOffset(true, false, 0, 0);
                headerRefreshing = false;
                getHeaderInterface().onFinish();
                getHeaderInterface().onReset();
            }
        }, duration);
    }

    /**
     * Styles: 0 scrolls the whole layout, 1 moves only the header or footer,
     * 2 moves the content, 3 moves the content and half of the header or footer.
     */
    public void setStyle(@IntRange(from = 0, to = 3) int headerMode, @IntRange(from = 0, to = 3) int footerMode) {
        // Sets drawing order: bringChildToFront moves a child to the end of the child list, so
        // children moved later draw on top.
        headerStyle = headerMode;
        footerStyle = footerMode;
        // In styles 2 and 3 the content moves over the header or footer, so the content is raised
        // first.
        if (headerMode == 2 || headerMode == 3) {
            bringChildToFront(contentView);
        }
        if (footerStyle == 2 || footerStyle == 3) {
            bringChildToFront(contentView);
        }
        // In styles 0 and 1 the header or footer moves on its own and is raised above the content.
        if (headerView != null && (headerStyle == 0 || headerStyle == 1)) {
            bringChildToFront(headerView);
        }
        if (footerView != null && (footerStyle == 0 || footerStyle == 1)) {
            bringChildToFront(footerView);
        }
        // Extra children are collected first, then raised in their existing order, so they stay
        // above the header, footer and content without reordering among themselves.
        final int childCount = getChildCount();
        List<View> list = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if ((child != headerView) && (child != footerView) && (child != contentView)) {
                list.add(child);
            }
        }
        for (View view : list) {
            bringChildToFront(view);
        }
    }

    /**
     * Despite its name, this scrolls to (dx, dy): the delta is measured from the scroller's final
     * position. For example, a final Y of -200 and a target of -120 give a delta of 80, ending at
     * -120.
     */
    public void smoothScrollBy(int dx, int dy) {
        startSmoothScroll(dx - scroller.getFinalX(), dy - scroller.getFinalY());
    }

    public void startSmoothScroll(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current position and requests another frame until the
        // scroll is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    protected void onFinishInflate() {
        // Header, footer and scroll view are optional lookups; only the content view is required.
        if (getChildCount() > 0) {
            headerView = findViewById(ResIds.plus_refresh_header);
            contentView = findViewById(ResIds.plus_content_view);
            footerView = findViewById(ResIds.plus_refresh_footer);
            scrollView = findViewById(ResIds.plus_scroll_view);
        }
        if (contentView == null) {
            throw new IllegalStateException("mContentView is null");
        }
        if (coordinatorMode) {
            if (contentView instanceof CoordinatorLayout) {
                // The first child of the CoordinatorLayout is cast to AppBarLayout, so any other
                // first child throws ClassCastException here.
                appBarLayout = (AppBarLayout) ((CoordinatorLayout) contentView).getChildAt(0);
            } else {
                throw new IllegalStateException("mContentView is not CoordinatorLayout");
            }
            addAppBarOffsetListener();
            if (scrollView == null) {
                throw new IllegalStateException("mScrollView is null");
            } else {
                if (!(scrollView instanceof NestedScrollingChild)) {
                    throw new IllegalStateException("mScrollView is not NestedScrollingChild");
                }
            }
        }
        if (headerView != null) {
            // Header and footer are cast to RefreshHeader on every pull callback, so the type is
            // checked once here.
            if (!(headerView instanceof RefreshHeader)) {
                throw new IllegalStateException("mHeaderView  error");
            }
        }
        if (footerView != null) {
            if (!(footerView instanceof RefreshHeader)) {
                throw new IllegalStateException("mFooterView error");
            }
        }
        if (headerView != null) {
            getHeaderInterface().setIsHeaderOrFooter(true);
        }
        if (footerView != null) {
            getFooterInterface().setIsHeaderOrFooter(false);
        }
        super.onFinishInflate();
        // Applies the style drawing order after inflation, once the child references are known.
        setStyle(headerStyle, footerStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Pointer id 0 lets handleTouchEvent find the first pointer after an interception,
                // since it never sees this ACTION_DOWN.
                activePointerId = 0;
                downY = ev.getY();
                downX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Zero down coordinates mean no down was recorded, so direction detection is
                // skipped.
                if (downY <= 0 || downX <= 0) return super.onInterceptTouchEvent(ev);
                float moveY = ev.getY();
                float moveX = ev.getX();
                float deltaY = moveY - downY;
                float deltaX = moveX - downX;
                downX = moveX;
                downY = moveY;
                boolean Y = Math.abs(deltaY) > Math.abs(deltaX);
                // Refresh needs a downward step of more than 2 px, while load more accepts any
                // upward step; both need a mainly vertical step and an enabled, idle state.
                if (deltaY > 2 && Y && canRefresh()) {
                    touchState = STATE_REFRESH;
                } else if (deltaY < 0 && Y && canLoadMore()) {
                    touchState = STATE_LOAD_MORE;
                } else {
                    touchState = STATE_NONE;
                }
                // Returning true takes the gesture from the child, and later events go to
                // onTouchEvent.
                if (touchState == STATE_LOAD_MORE || touchState == STATE_REFRESH) {
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions come only from layoutChildren, so the offsets, not FrameLayout gravity, decide
        // where each child goes.
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (headerView != null) {
            // Re-measures with margins after FrameLayout's pass, so the stored header height
            // includes its top and bottom margins unless set explicitly.
            measureChildWithMargins(headerView, widthSpec, 0, heightSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            if (!headerHeightSet)
                headerHeight = headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (footerView != null) {
            measureChildWithMargins(footerView, widthSpec, 0, heightSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) footerView.getLayoutParams();
            if (!footerHeightSet)
                footerHeight = footerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (contentView != null) {
            measureChildWithMargins(contentView, widthSpec, 0, heightSpec, 0);
        }
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if ((child != headerView) && (child != footerView) && (child != contentView)) {
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean contentUp = canContentScrollUp();
        boolean contentDown = canContentScrollDown();
        // When the content can scroll in at least one direction, the pull follows whichever of
        // canRefresh or canLoadMore holds, with refresh checked first.
        if (contentUp || contentDown) {
            if (canRefresh()) {
                return handleTouchEvent(ev, true);
            } else if (canLoadMore()) {
                return handleTouchEvent(ev, false);
            }
        } else if (touchState == STATE_REFRESH) {
            if (canRefresh()) {
                return handleTouchEvent(ev, true);
            }
        } else if (touchState == STATE_LOAD_MORE) {
            if (canLoadMore()) {
                return handleTouchEvent(ev, false);
            }
        } else {
            // With no direction yet, this repeats the intercept test with no 2 px minimum and
            // returns true so later events keep arriving here.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downY = ev.getY();
                    downX = ev.getX();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (downY <= 0 || downX <= 0) return true;
                    float moveY = ev.getY();
                    float moveX = ev.getX();
                    float deltaY = moveY - downY;
                    float deltaX = moveX - downX;
                    downX = moveX;
                    downY = moveY;
                    boolean Y = Math.abs(deltaY) > Math.abs(deltaX);
                    if (deltaY > 0 && Y && canRefresh()) {
                        touchState = STATE_REFRESH;
                    } else if (deltaY < 0 && Y && canLoadMore()) {
                        touchState = STATE_LOAD_MORE;
                    }  else {
                        touchState = STATE_NONE;
                    }
                }
            }
            return true;
        }

        return super.onTouchEvent(ev);
    }

    public void setDoubleScrollable(boolean isDoubleScrollable) {
        this.doubleScrollable = isDoubleScrollable;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFooterHeight(int footerHeight) {
        // Marks the height as explicit so onMeasure no longer replaces it with the measured footer
        // height.
        this.footerHeight = footerHeight;
        this.footerHeightSet = true;
    }

    public void setFriction(@FloatRange(from = 0.0, to = 1.0) float friction) {
        this.friction = friction;
    }

    public void setHeaderHeight(int headerHeight) {
        // Marks the height as explicit so onMeasure no longer replaces it with the measured header
        // height.
        this.headerHeight = headerHeight;
        this.headerHeightSet = true;
    }

    public void setLoadMoreBackgroundResource(int resId) {
        this.loadMoreBackgroundRes = resId;
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setOnLoadMoreListener(@NonNull OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnRefreshListener(@NonNull OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshBackgroundResource(int resId) {
        this.refreshBackgroundRes = resId;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setRefreshHeight(int refreshHeight) {
        // 0 makes the refresh threshold and settle position fall back to headerHeight.
        this.refreshHeight = refreshHeight;
    }

    public void setSmoothDuration(int smoothDuration) {
        // Delay in ms between steps of animateScrollBack; larger values slow the settle animation.
        this.smoothDuration = smoothDuration;
    }

    public void setSmoothLength(int smoothLength) {
        // Pixels per step of animateScrollBack; a pull shorter than one step settles in a single
        // step.
        this.smoothLength = smoothLength;
    }
}
