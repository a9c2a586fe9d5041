package com.ralvovio.demo;

public class StringIds {
    public static final int order_purchase = R.string.order_purchase;
    public static final int pay_status_error = R.string.pay_status_error;
    public static final int pay_status_success = R.string.pay_status_success;
    public static final int pay_type_alipay = R.string.pay_type_alipay;
    public static final int pay_type_wechat = R.string.pay_type_wechat;
    public static final int plan_cycle_annual = R.string.plan_cycle_annual;
    public static final int plan_cycle_annual2 = R.string.plan_cycle_annual2;
    public static final int plan_cycle_annual3 = R.string.plan_cycle_annual3;
    public static final int plan_cycle_month = R.string.plan_cycle_month;
    public static final int plan_cycle_once = R.string.plan_cycle_once;
    public static final int plan_cycle_quarter = R.string.plan_cycle_quarter;
    public static final int plan_cycle_reset = R.string.plan_cycle_reset;
    public static final int plan_cycle_semi_annual = R.string.plan_cycle_semi_annual;
}
