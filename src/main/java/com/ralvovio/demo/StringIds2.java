package com.ralvovio.demo;

public final class StringIds2 {
    public static final int dialog_rate_cancel = R.string.dialog_rate_cancel;
    public static final int dialog_rate_select = R.string.dialog_rate_select;
    public static final int dialog_rate_title = R.string.dialog_rate_title;
}
