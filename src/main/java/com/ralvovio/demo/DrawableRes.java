package com.ralvovio.demo;

public final class DrawableRes {
    public static final int draw_vector_line_ss = R.drawable.draw_vector_line_ss;
    public static final int draw_vector_line_ssr = R.drawable.draw_vector_line_ssr;
    public static final int draw_vector_line_tj = R.drawable.draw_vector_line_tj;
    public static final int draw_vector_line_v2 = R.drawable.draw_vector_line_v2;
    public static final int transparent = R.drawable.transparent;
}
