/*
 * A PlusFrameLayout that supplies default child views during init(). Each child comes from a
 * factory method that a subclass can override, and a null return leaves that slot unset. By
 * default it builds a PlusDefaultHeaderView and inflates loading, empty and error layouts, and
 * sets no footer. After installing them, the loading, empty and error views are hidden.
 */
package com.ralvovio.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvovio.common.widget.plus.PlusFrameLayout;
import com.ralvovio.demo.LayoutRes;

public class PlusDefaultFrameLayout extends PlusFrameLayout {

    public PlusDefaultFrameLayout(Context context) {
        super(context);
    }

    public PlusDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusDefaultFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // The base init() runs first, before any of the views below are installed.
        super.init();

        final View headerView = createHeaderView(LayoutInflater.from(getContext()));
        if (headerView != null) {
            setHeaderView(headerView);
        }
        final View footerLayout = createFooterView(LayoutInflater.from(getContext()));
        if (footerLayout != null) {
            setFooterView(footerLayout);
        }
        final View loadingView = createLoadingView(LayoutInflater.from(getContext()));
        if (loadingView != null) {
            setLoadingView(loadingView);
        }
        final View emptyView = createEmptyView(LayoutInflater.from(getContext()));
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
        final View errorView = createErrorView(LayoutInflater.from(getContext()));
        if (errorView != null) {
            setErrorView(errorView);
        }

        // The three state views are installed but start hidden. The hide calls run even when a
        // factory returned null.
        hideLoadingView();
        hideEmptyView();
        hideErrorView();
    }

    protected View createHeaderView(LayoutInflater inflater) {
        return new PlusDefaultHeaderView(getContext());
    }

    /**
     * Returns null, so no footer view is set unless a subclass overrides this.
     */
    protected View createFooterView(LayoutInflater inflater) {
        return null;
    }

    protected View createLoadingView(LayoutInflater inflater) {
        // Inflated with this as parent, so XML layout params resolve, but not attached. The setter
        // called in init() adds the view.
        return inflater.inflate(LayoutRes.plus_frame_refresh_loading, this, false);
    }

    protected View createEmptyView(LayoutInflater inflater) {
        return inflater.inflate(LayoutRes.plus_frame_refresh_empty, this, false);
    }

    protected View createErrorView(LayoutInflater inflater) {
        return inflater.inflate(LayoutRes.plus_frame_refresh_error, this, false);
    }
}
