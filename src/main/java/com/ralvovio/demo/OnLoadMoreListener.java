package com.ralvovio.demo;

public interface OnLoadMoreListener {
    void onLoadMore();
}
