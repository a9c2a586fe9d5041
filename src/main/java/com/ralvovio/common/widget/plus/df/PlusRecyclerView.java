package com.ralvovio.common.widget.plus.df;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.common.widget.plus.PlusRecyclerDecorationView;
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus;
import com.ralvovio.demo.OnLoadMoreListener;
import com.ralvovio.demo.ListUtils;
import com.ralvovio.demo.LoadState;
import com.ralvovio.demo.LoadType;
import com.ralvovio.demo.LoadMoreFooter;
import com.ralvovio.demo.Logger;
import com.ralvovio.demo.ResIds;

/**
 * 可滑动的RecyclerView Layout
 */
public class PlusRecyclerView extends PlusDefaultFrameLayout {
    PlusRecyclerDecorationView footerView;
    private RecyclerView recycler;

    public PlusRecyclerView(Context context) {
        super(context);
    }

    public PlusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlusRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateFooterState(LoadState loadState) {
        switch (loadState) {
            case None:
            case Empty:
                if (getFooterWrapper() != null) {
                    getFooterWrapper().onLoadFinished();
                }
                break;
            case Loading:
                if (loadMoreEnabled) {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onLoading();
                    }
                } else {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onLoadDisabled();
                    }
                }
                break;
            case Error:
                if (getLoadingType() == LoadType.Get || getLoadingType() == LoadType.Refresh) {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onLoadDisabled();
                    }
                } else {
                    if (loadMoreEnabled) {
                        if (getFooterWrapper() != null) {
                            getFooterWrapper().onLoadError();
                        }
                    }
                }
                break;
            case NoMore:
                if (getLoadingType() == LoadType.More) {
                    if (loadMoreEnabled) {
                        if (getFooterWrapper() != null) {
                            getFooterWrapper().onNoMore();
                        }
                    } else {
                        if (getFooterWrapper() != null) {
                            getFooterWrapper().onLoadDisabled();
                        }
                    }
                } else {
                    if (getFooterWrapper() != null) {
                        getFooterWrapper().onLoadDisabled();
                    }
                }
                break;
        }
    }

    private void triggerLoadMore() {
        getLoadMoreListener().onLoadMore();
    }

    private LoadMoreFooter getFooterWrapper() {
        return (LoadMoreFooter) footerView;
    }

    @Override
    protected void setupFooter() {
        super.setupFooter();
        footerView = findViewById(ResIds.plus_recycler_footer);
        if (footerView != null && !(footerView instanceof LoadMoreFooter)) {
            throw new IllegalStateException("mRecyclerFooter  error");
        }
        if (footerView == null && loadMoreEnabled) {
            footerView = new PlusDefaultRecyclerFooterView(getContext());
            addView(footerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        if (footerView != null) {
            footerView.setLoadEnabled(loadMoreEnabled);
        }

    }

    @Override
    protected void resetFooter() {
        super.resetFooter();
        if (footerView != null)
            footerView.reset();
    }

    @Override
    public void onLoadingTypeStart(LoadType loadType) {
        super.onLoadingTypeStart(loadType);
        if (loadType == LoadType.Get) {
            if (getAdapter() != null) {
                if (!ListUtils.isEmpty(getAdapter().getItems())) {
                    getAdapter().clear();
                }
            }
        }
    }

    /**
     * 显示状态 不同状态Header与Footer有不同的响应
     *
     * @param loadState {@link LoadState}
     */

    @Override
    protected void onStateChanged(LoadState loadState) {

        Logger.log("state " + loadState);
        super.onStateChanged(loadState);
        switch (loadState) {
            case Error:
                switch (getLoadingType()) {
                    case More:
                        showContent();
                        updateFooterState(loadState);
                        return;
                    case Refresh:
                        if (getAdapter() != null && getAdapter().getItems() != null) {
                            if (getAdapter().getItems().size() > 0) {
                                showContent();
                            } else {
                                showErrorPage();
                            }
                        }
                        updateFooterState(loadState);
                        return;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        updateFooterState(loadState);
    }


    public AdapterPlus getAdapter() {
        return (AdapterPlus) recycler.getAdapter();
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(AdapterPlus adapter) {
        if (recycler != null) {
            recycler.setAdapter(adapter);
        }
    }

    public void setLayoutManager(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (recycler != null) {
            recycler.setLayoutManager(layoutManager);
            if (footerView != null) {
                footerView.bind(recycler, false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        super.setLoadMoreEnabled(loadMoreEnabled);
        if (footerView != null) {
            footerView.setLoadEnabled(loadMoreEnabled);
        }
        //如果不加载更多,强制隐藏footer View
        if (!loadMoreEnabled) {
            if (getFooterWrapper() != null) {
                getFooterWrapper().onLoadDisabled();
            }
        }
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        super.setOnLoadMoreListener(onLoadMoreListener);
        if (footerView != null) {
            footerView.setLoadMoreListener(this::triggerLoadMore);
        }
    }

    public void setRecycler(RecyclerView recycler) {
        this.recycler = recycler;
        if (recycler == null) {
            return;
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.log("onScrollStateChanged " + newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int horizontal, int dy) {
                int offset = recyclerView.computeVerticalScrollOffset();
                if (offset == 0) {
                    recyclerView.postDelayed(() -> stopScrolling(recyclerView), 100);
                }
            }

            private void stopScrolling(RecyclerView recyclerView) {
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
                    recyclerView.stopScroll();
            }
        });
    }

}
