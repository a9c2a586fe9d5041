package com.ralvovio.demo;

public interface RetryCallback {
    void retry();
}
