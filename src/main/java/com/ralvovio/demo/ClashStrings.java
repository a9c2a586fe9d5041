package com.ralvovio.demo;

public final class ClashStrings {
    public static final int proxy_group_auto = R.string.proxy_group_auto;
    public static final int proxy_group_fallback = R.string.proxy_group_fallback;
}
