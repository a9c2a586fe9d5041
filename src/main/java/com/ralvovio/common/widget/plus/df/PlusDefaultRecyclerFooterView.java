/*
 * A load-more footer built on PlusRecyclerDecorationView. Each LoadMoreFooter state sets the inner
 * layout, icon, progress and hint, and switches loadEnabled. Every state except onLoadDisabled
 * calls requestLoad, so the next hide-then-show of the footer can fire the load listener again,
 * but only while loadEnabled is true.
 */
package com.ralvovio.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvovio.common.widget.plus.PlusRecyclerDecorationView;
import com.ralvovio.demo.StringRes;
import com.ralvovio.demo.LoadMoreFooter;
import com.ralvovio.demo.LayoutRes;
import com.ralvovio.demo.ResIds;

public class PlusDefaultRecyclerFooterView extends PlusRecyclerDecorationView implements LoadMoreFooter {

    /**
     * String resource ids, passed to TextView.setText(int).
     */
    private static final int loadingTextRes = StringRes.plus_refresh_footer_loading;
    private static final int errorTextRes = StringRes.plus_refresh_footer_error;
    private static final int noMoreTextRes = StringRes.plus_refresh_footer_nomore;

    View layoutView,progressView;
    TextView hintView;
    View imageView;

    public PlusDefaultRecyclerFooterView(Context context) {
        this(context, null);
    }

    public PlusDefaultRecyclerFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusDefaultRecyclerFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the layout directly into this view as its child, so the findViewById calls
        // below find the footer parts.
        inflate(context, LayoutRes.plus_recycler_footerview, this);
        layoutView = findViewById(ResIds.plus_footer_layout);
        progressView = findViewById(ResIds.plus_footer_progress);
        hintView = findViewById(ResIds.plus_footer_hint);
        imageView = findViewById(ResIds.plus_footer_image);
    }

    @Override
    public void onLoading() {
        showLayout();
        // Loading keeps loads enabled and re-arms them, so the listener can run again after the
        // footer scrolls out and back in.
        setLoadEnabled(true);
        imageView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        hintView.setVisibility(VISIBLE);
        hintView.setText(loadingTextRes);
        requestLoad();
    }

    @Override
    public void onNoMore() {
        showLayout();
        // Loads are disabled, so the re-arm below has no effect until a state enables loading
        // again. The hint text is updated even though the hint itself is hidden.
        setLoadEnabled(false);
        imageView.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        hintView.setVisibility(GONE);
        hintView.setText(noMoreTextRes);
        requestLoad();
    }

    @Override
    public void onLoadDisabled() {
        setLoadEnabled(false);
        // Unlike the other states, this one does not re-arm loading, and it hides only the inner
        // layout.
        layoutView.setVisibility(GONE);
    }

    @Override
    public void onLoadFinished() {
        // After a finished load, loading stays off until onLoading or onLoadError enables it
        // again.
        setLoadEnabled(false);
        hideLayout();
        requestLoad();
    }

    @Override
    public void onLoadError() {
        showLayout();
        setLoadEnabled(true);
        imageView.setVisibility(GONE);
        progressView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
        hintView.setText(errorTextRes);
        requestLoad();
    }

    /**
     * Changes only the inner layout. The visibility of the footer view itself is still managed by
     * setShown.
     */
    public void hideLayout() {
        layoutView.setVisibility(GONE);
    }

    public void showLayout() {
        layoutView.setVisibility(VISIBLE);
    }
}
