package com.ralvovio.demo;

public final class AnimRes {
    public static final int plus_rotate_down = R.anim.plus_rotate_down;
    public static final int plus_rotate_up = R.anim.plus_rotate_up;
}
