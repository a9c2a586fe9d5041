package com.ralvovio.demo;

public final class IdRes {
    public static final int btnEmail = R.id.btnEmail;
    public static final int btnPasswordDisplay = R.id.btnPasswordDisplay;
    public static final int btnSendCode = R.id.btnSendCode;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int btnTelegram = R.id.btnTelegram;
    public static final int fb = R.id.fb;
    public static final int image = R.id.image;
    public static final int inputCode = R.id.inputCode;
    public static final int inputContact = R.id.inputContact;
    public static final int inputNickname = R.id.inputNickname;
    public static final int inputPassword = R.id.inputPassword;
    public static final int inputUsername = R.id.inputUsername;
    public static final int qq = R.id.qq;
    public static final int radio = R.id.radio;
    public static final int text = R.id.text;
    public static final int text1 = R.id.text1;
    public static final int text2 = R.id.text2;
    public static final int text3 = R.id.text3;
    public static final int tg = R.id.tg;
    public static final int toolbar = R.id.toolbar;
    public static final int wx = R.id.wx;
}
