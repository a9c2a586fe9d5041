package com.ralvovio.demo;

public final class LayoutIds {
    public static final int activity_line_list = R.layout.activity_line_list;
    public static final int activity_notification = R.layout.activity_notification;
    public static final int activity_order = R.layout.activity_order;
    public static final int activity_order_info = R.layout.activity_order_info;
    public static final int activity_orders = R.layout.activity_orders;
    public static final int activity_setting = R.layout.activity_setting;
    public static final int activity_sign_in = R.layout.activity_sign_in;
    public static final int activity_splash = R.layout.activity_splash;
    public static final int activity_store = R.layout.activity_store;
    public static final int activity_ticket = R.layout.activity_ticket;
    public static final int activity_ticket_create = R.layout.activity_ticket_create;
    public static final int activity_ticket_list = R.layout.activity_ticket_list;
    public static final int dialog_notification = R.layout.dialog_notification;
    public static final int dialog_order_purchase = R.layout.dialog_order_purchase;
    public static final int dialog_ticket_reply = R.layout.dialog_ticket_reply;
    public static final int fragment_main_mine = R.layout.fragment_main_mine;
    public static final int fragment_main_mine_v2b = R.layout.fragment_main_mine_v2b;
    public static final int fragment_main_store_v2b = R.layout.fragment_main_store_v2b;
    public static final int header_ticket_reply = R.layout.header_ticket_reply;
    public static final int item_line_new = R.layout.item_line_new;
    public static final int item_line_new_selected = R.layout.item_line_new_selected;
    public static final int item_notification = R.layout.item_notification;
    public static final int item_order_cycle = R.layout.item_order_cycle;
    public static final int item_order_simple = R.layout.item_order_simple;
    public static final int item_pay = R.layout.item_pay;
    public static final int item_pay_method = R.layout.item_pay_method;
    public static final int item_store_plan = R.layout.item_store_plan;
    public static final int item_ticket = R.layout.item_ticket;
    public static final int item_ticket_reply_service = R.layout.item_ticket_reply_service;
    public static final int item_ticket_reply_user = R.layout.item_ticket_reply_user;
    public static final int plus_page_empty = R.layout.plus_page_empty;
    public static final int plus_page_error = R.layout.plus_page_error;
    public static final int plus_page_loading = R.layout.plus_page_loading;
    public static final int plus_pull_refresh = R.layout.plus_pull_refresh;
}
