package com.ralvovio.demo;

/**
 * The view that PlusRefreshLayout moves in as its header or footer, told about each stage of a pull.
 */
public interface RefreshHeader {

    void setIsHeaderOrFooter(boolean isHeader);

    /** The pulled distance over the header height; 1 and more means a release refreshes. */
    void onPull(float ratio);

    void onPullReady();

    void onRefreshing();

    void onFinish();

    void onReset();
}
