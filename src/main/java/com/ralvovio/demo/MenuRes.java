package com.ralvovio.demo;

public final class MenuRes {
    public static final int menu_line_list = R.menu.menu_line_list;
    public static final int menu_sign_in = R.menu.menu_sign_in;
    public static final int menu_ticket = R.menu.menu_ticket;
}
