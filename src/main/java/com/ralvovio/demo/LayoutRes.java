package com.ralvovio.demo;

public final class LayoutRes {
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_forget_v2b = R.layout.activity_forget_v2b;
    public static final int activity_sign_up = R.layout.activity_sign_up;
    public static final int plus_frame_refresh_empty = R.layout.plus_frame_refresh_empty;
    public static final int plus_frame_refresh_error = R.layout.plus_frame_refresh_error;
    public static final int plus_frame_refresh_loading = R.layout.plus_frame_refresh_loading;
    public static final int plus_layout_classic_refresh = R.layout.plus_layout_classic_refresh;
    public static final int plus_recycler_footerview = R.layout.plus_recycler_footerview;
}
