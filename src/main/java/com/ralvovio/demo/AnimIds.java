package com.ralvovio.demo;

public class AnimIds {
    public static final int anim_no_slide = R.anim.anim_no_slide;
}
