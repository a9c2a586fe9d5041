package com.ralvovio.demo;

/**
 * The footer of a list that shows the state of loading its next page.
 */
public interface LoadMoreFooter {

    void onLoading();

    void onNoMore();

    void onLoadDisabled();

    void onLoadFinished();

    void onLoadError();
}
