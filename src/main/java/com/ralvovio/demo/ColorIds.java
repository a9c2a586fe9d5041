package com.ralvovio.demo;

public class ColorIds {
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorStatusBarLight = R.color.colorStatusBarLight;
    public static final int colorTextGreyNeutral = R.color.colorTextGreyNeutral;
    public static final int colorWindowBackground = R.color.colorWindowBackground;
}
