package com.ralvovio.demo;

public interface OnRefreshListener {
    void onRefresh();
}
