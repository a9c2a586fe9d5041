/*
 * Supplies this app's state views to the shared PlusDefaultFrameLayout base: the empty, error and
 * loading pages are inflated from layout resources, and the pull header is a
 * PlusRefreshHeaderView. The base class decides when to call these factory methods.
 * createErrorView keeps the error page's refresh button so that bindRetryCallback can attach the
 * retry listener later. If the error view has not been created by then, no listener is bound.
 */
package com.ralvovio.demo.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvovio.demo.LayoutIds;
import com.ralvovio.demo.ResourceIds;
import com.ralvovio.demo.RetryCallback;

public class PlusDefaultFrameLayout extends com.ralvovio.common.widget.plus.df.PlusDefaultFrameLayout {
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
    protected View createEmptyView(LayoutInflater inflater) {
        // With attachToRoot false the inflated view is returned unattached, and the base class is
        // left to add it.
        return inflater.inflate(LayoutIds.plus_page_empty, this, false);
    }

    /**
     * Set only in createErrorView, and null until then; while it is null, bindRetryCallback does
     * nothing.
     */
    View retryButton;

    @Override
    protected View createErrorView(LayoutInflater inflater) {
        View errorView = inflater.inflate(LayoutIds.plus_page_error, this, false);

        retryButton = errorView.findViewById(ResourceIds.btnRefresh);

        return errorView;
    }

    @Override
    protected void bindRetryCallback(final RetryCallback retryCallback) {
        if (retryButton != null) {
            retryButton.setOnClickListener(v -> retryCallback.retry());
        }
    }

    @Override
    protected View createLoadingView(LayoutInflater inflater) {
        return inflater.inflate(LayoutIds.plus_page_loading, this, false);
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        return new PlusRefreshHeaderView(getContext());
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
