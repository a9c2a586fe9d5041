package com.ralvovio.demo;

public final class AppStrings {
    public static final int app_name = R.string.app_name;
}
