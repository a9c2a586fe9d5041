package com.ralvovio.demo;

public final class StyleIds {
    public static final int APP_Dialog_Message = R.style.APP_Dialog_Message;
}
