package com.ralvovio.common.widget.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvovio.demo.LoadState;
import com.ralvovio.demo.LoadType;
import com.ralvovio.demo.RefreshHeader;
import com.ralvovio.demo.ResIds;
import com.ralvovio.demo.RetryCallback;

/**
 * A refresh layout with state pages: the loading page while a first load (LoadType.Get) runs, the
 * empty page when a load brings nothing, the error page when it fails (its retry calls the error
 * listener), and otherwise the content. Each finished state also settles a running refresh or
 * load more.
 */
public class PlusFrameLayout extends PlusRefreshLayout {

    private View loadingView, emptyView, errorView;
    private LoadType loadingType = LoadType.Get;

    public PlusFrameLayout(Context context) {
        this(context, null);
    }

    public PlusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructor, before the children of an XML layout are added; subclasses set
     * their header and state pages here.
     */
    protected void init() {
    }

    /**
     * Runs once the children are in place, after the footer is set up.
     */
    public void initViews() {
    }

    protected void setupFooter() {
    }

    protected void resetFooter() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupFooter();
        initViews();
    }

    /**
     * The header and footer get the ids the refresh layout finds them by, so a later
     * onFinishInflate keeps them.
     */
    public void setHeaderView(View view) {
        headerView = replaceEdge(headerView, view, ResIds.plus_refresh_header, true);
    }

    public void setFooterView(View view) {
        footerView = replaceEdge(footerView, view, ResIds.plus_refresh_footer, false);
    }

    private View replaceEdge(View old, View view, int id, boolean header) {
        if (old != null) {
            removeView(old);
        }
        view.setId(id);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((RefreshHeader) view).setIsHeaderOrFooter(header);
        return view;
    }

    private View replacePage(View old, View page) {
        if (old != null) {
            removeView(old);
        }
        if (page != null) {
            addView(page);
        }
        return page;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View view) {
        loadingView = replacePage(loadingView, view);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View view) {
        emptyView = replacePage(emptyView, view);
    }

    public View getErrorView() {
        return errorView;
    }

    public void setErrorView(View view) {
        errorView = replacePage(errorView, view);
        if (retryCallback != null) {
            bindRetryCallback(retryCallback);
        }
    }

    /**
     * The error listener: called by the error page's retry.
     */
    public void setOnErrorListener(RetryCallback callback) {
        retryCallback = callback;
        bindRetryCallback(callback);
    }

    protected void bindRetryCallback(final RetryCallback callback) {
        if (errorView != null) {
            errorView.setOnClickListener(v -> callback.retry());
        }
    }

    private static void hide(View page) {
        if (page != null) {
            page.setVisibility(GONE);
        }
    }

    /**
     * Shows the given page on top of the content and hides the other pages; null shows the content.
     */
    private void showPage(View page) {
        hideLoadingView();
        hideEmptyView();
        hideErrorView();
        if (page != null) {
            page.setVisibility(VISIBLE);
            page.bringToFront();
        }
    }

    public void hideLoadingView() {
        hide(loadingView);
    }

    public void hideEmptyView() {
        hide(emptyView);
    }

    public void hideErrorView() {
        hide(errorView);
    }

    /**
     * The content is loading: the empty and error pages go. The loading page itself is for the
     * first load only (see onStateChanged).
     */
    public void showLoading() {
        hideEmptyView();
        hideErrorView();
    }

    public void hideLoading() {
        hideLoadingView();
    }

    public void showErrorPage() {
        showPage(errorView);
    }

    /**
     * The content is shown: the pages go and a running refresh or load more is settled.
     */
    public void showContent() {
        showPage(null);
        finishRefresh();
        finishLoadMore();
    }

    public void showEmpty() {
        onStateChanged(LoadState.Empty);
    }

    public void showError() {
        onStateChanged(LoadState.Error);
    }

    public LoadType getLoadingType() {
        return loadingType;
    }

    /**
     * Starts a load of the given type: a first load shows the loading page.
     */
    public void setLoadingType(LoadType loadType) {
        onLoadingTypeStart(loadType);
        onStateChanged(LoadState.Loading);
    }

    public void onLoadingTypeStart(LoadType loadType) {
        loadingType = loadType;
        if (loadType != LoadType.More) {
            resetFooter();
        }
    }

    protected void onStateChanged(LoadState loadState) {
        switch (loadState) {
            case Loading:
                if (loadingType == LoadType.Get) {
                    showPage(loadingView);
                }
                return;
            case Empty:
                showPage(emptyView);
                break;
            case Error:
                showErrorPage();
                break;
            default:
                showPage(null);
                break;
        }
        finishRefresh();
        finishLoadMore();
    }
}
