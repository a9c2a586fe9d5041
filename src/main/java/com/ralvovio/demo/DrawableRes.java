package com.ralvovio.demo;

public final class DrawableRes {
    public static final int draw_shape_rect_arc_gray_light_border_press = R.drawable.draw_shape_rect_arc_gray_light_border_press;
    public static final int draw_shape_rect_arc_primary_border_press = R.drawable.draw_shape_rect_arc_primary_border_press;
    public static final int ic_baseline_check_circle_24 = R.drawable.ic_baseline_check_circle_24;
    public static final int ic_baseline_error_24 = R.drawable.ic_baseline_error_24;
}
