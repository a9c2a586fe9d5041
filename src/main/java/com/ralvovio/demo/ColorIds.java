package com.ralvovio.demo;

public class ColorIds {
    public static final int colorCardLine = R.color.colorCardLine;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorPrimaryLight = R.color.colorPrimaryLight;
    public static final int colorStatusBarLight = R.color.colorStatusBarLight;
    public static final int colorTextGreyNeutral = R.color.colorTextGreyNeutral;
    public static final int colorWindowBackground = R.color.colorWindowBackground;
    public static final int material_green = R.color.material_green;
    public static final int material_red = R.color.material_red;
}
