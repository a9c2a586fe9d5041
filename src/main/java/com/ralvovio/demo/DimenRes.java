package com.ralvovio.demo;

public final class DimenRes {
    public static final int sizeMargin = R.dimen.sizeMargin;
    public static final int sizeMarginSmall = R.dimen.sizeMarginSmall;
    public static final int sizeMarginSmall2 = R.dimen.sizeMarginSmall2;
    public static final int sizeMarginStatusBar = R.dimen.sizeMarginStatusBar;
    public static final int size_250 = R.dimen.size_250;
}
