package com.ralvovio.demo;

public final class LineStrings {
    public static final int line_name_free_err = R.string.line_name_free_err;
}
