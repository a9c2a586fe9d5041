package com.ralvovio.demo;

public final class StringIds2 {
    public static final int app_name = R.string.app_name;
    public static final int connect_line_delay_connected = R.string.connect_line_delay_connected;
    public static final int dialog_email_copy = R.string.dialog_email_copy;
    public static final int dialog_email_title = R.string.dialog_email_title;
    public static final int dialog_rate_cancel = R.string.dialog_rate_cancel;
    public static final int dialog_rate_select = R.string.dialog_rate_select;
    public static final int dialog_rate_title = R.string.dialog_rate_title;
    public static final int error_telegram_group = R.string.error_telegram_group;
    public static final int notification_connected = R.string.notification_connected;
    public static final int notification_disconnected = R.string.notification_disconnected;
    public static final int notification_title_default = R.string.notification_title_default;
    public static final int order_purchase = R.string.order_purchase;
    public static final int order_status_cancel = R.string.order_status_cancel;
    public static final int order_status_cancel_tips = R.string.order_status_cancel_tips;
    public static final int order_status_paying = R.string.order_status_paying;
    public static final int order_status_success = R.string.order_status_success;
    public static final int order_status_success_tips = R.string.order_status_success_tips;
    public static final int order_status_surplus = R.string.order_status_surplus;
    public static final int pay_error_open_alipay = R.string.pay_error_open_alipay;
    public static final int pay_status_error = R.string.pay_status_error;
    public static final int pay_status_success = R.string.pay_status_success;
    public static final int setting_day_night_disabled = R.string.setting_day_night_disabled;
    public static final int setting_day_night_enable = R.string.setting_day_night_enable;
    public static final int success_reset_pwd = R.string.success_reset_pwd;
    public static final int success_upload_password = R.string.success_upload_password;
    public static final int text_cancel = R.string.text_cancel;
    public static final int toast_exit_msg = R.string.toast_exit_msg;
    public static final int user_sign_in_welcome = R.string.user_sign_in_welcome;
    public static final int user_sign_up_success = R.string.user_sign_up_success;
    public static final int user_verify_code_send = R.string.user_verify_code_send;
    public static final int version_newest = R.string.version_newest;
}
