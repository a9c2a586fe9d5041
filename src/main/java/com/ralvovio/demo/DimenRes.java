package com.ralvovio.demo;

public final class DimenRes {
    public static final int sizeMargin = R.dimen.sizeMargin;
    public static final int sizeMarginStatusBar = R.dimen.sizeMarginStatusBar;
}
