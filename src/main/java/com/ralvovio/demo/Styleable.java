package com.ralvovio.demo;

public final class Styleable {
    public static final int[] PlusRefreshLayout = R.styleable.PlusRefreshLayout;
    public static final int PlusRefreshLayout_plus_bg_down = R.styleable.PlusRefreshLayout_plus_bg_down;
    public static final int PlusRefreshLayout_plus_bg_up = R.styleable.PlusRefreshLayout_plus_bg_up;
    public static final int PlusRefreshLayout_plus_duration = R.styleable.PlusRefreshLayout_plus_duration;
    public static final int PlusRefreshLayout_plus_enabled_down = R.styleable.PlusRefreshLayout_plus_enabled_down;
    public static final int PlusRefreshLayout_plus_enabled_up = R.styleable.PlusRefreshLayout_plus_enabled_up;
    public static final int PlusRefreshLayout_plus_friction = R.styleable.PlusRefreshLayout_plus_friction;
    public static final int PlusRefreshLayout_plus_is_coo = R.styleable.PlusRefreshLayout_plus_is_coo;
    public static final int PlusRefreshLayout_plus_smooth_duration = R.styleable.PlusRefreshLayout_plus_smooth_duration;
    public static final int PlusRefreshLayout_plus_smooth_length = R.styleable.PlusRefreshLayout_plus_smooth_length;
    public static final int PlusRefreshLayout_plus_style_down = R.styleable.PlusRefreshLayout_plus_style_down;
    public static final int PlusRefreshLayout_plus_style_up = R.styleable.PlusRefreshLayout_plus_style_up;
    public static final int[] ShimmerView = R.styleable.ShimmerView;
    public static final int ShimmerView_reflectionColor = R.styleable.ShimmerView_reflectionColor;
}
