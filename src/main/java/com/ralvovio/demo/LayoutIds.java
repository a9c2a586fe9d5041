package com.ralvovio.demo;

public class LayoutIds {
    public static final int activity_splash = R.layout.activity_splash;
}
