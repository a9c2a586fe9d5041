package com.ralvovio.demo

/** The panel's routes, relative to the base URL; the server stand-in serves the same constants. */
object ApiRoutes {
    const val LOGIN = "api/v1/passport/auth/login"
    const val REGISTER = "api/v1/passport/auth/register"
    const val FORGET = "api/v1/passport/auth/forget"
    const val CHECK_EMAIL = "api/v1/passport/auth/checkEmail"
    const val SEND_EMAIL_CODE = "api/v1/passport/comm/sendEmailVerify"
    const val CHECK_EMAIL_CODE = "api/v1/passport/comm/checkEmailVerify"
    const val LOGOUT = "api/v1/user/logout"
    const val USER_INFO = "api/v1/user/info"
    const val SUBSCRIBE = "api/v1/user/getSubscribe"
    const val TOKEN = "api/v1/user/getToken"
    const val SUBSCRIBE_TOKEN = "api/v1/user/getSubscribeToken"
    const val CHANGE_PASSWORD = "api/v1/user/changePassword"
    const val CHECK_IN = "api/v1/user/checkin"
    const val TRANSFER = "api/v1/user/transfer"
    const val COMM_CONFIG = "api/v1/user/comm/config"
    const val TRAFFIC_LOG = "api/v1/user/stat/getTrafficLog"
    const val PLANS = "api/v1/user/plan/fetch"
    const val COUPON_CHECK = "api/v1/user/coupon/check"
    const val PAY_METHODS = "api/v1/user/order/getPaymentMethod"
    const val ORDER_SAVE = "api/v1/user/order/save"
    const val ORDERS = "api/v1/user/order/fetch"
    const val ORDER_DETAIL = "api/v1/user/order/detail"
    const val ORDER_CHECKOUT = "api/v1/user/order/checkout"
    const val ORDER_CHECK = "api/v1/user/order/check"
    const val ORDER_CANCEL = "api/v1/user/order/cancel"
    const val TICKETS = "api/v1/user/ticket/fetch"
    const val TICKET_SAVE = "api/v1/user/ticket/save"
    const val TICKET_REPLY = "api/v1/user/ticket/reply"
    const val TICKET_CLOSE = "api/v1/user/ticket/close"
    const val WITHDRAW = "api/v1/user/ticket/withdraw"
    const val NOTICES = "api/v1/user/notice/fetch"
    const val INVITES = "api/v1/user/invite/fetch"
    const val INVITE_SAVE = "api/v1/user/invite/save"
    const val INVITE_DETAILS = "api/v1/user/invite/details"

    /** The package names, one a line, that the per-app proxy selects on "Auto". */
    const val PROXY_APPS = "proxy.txt"

    /** The pay page that a checkout hands out, with the order's trade_no; visiting it pays the order. */
    const val PAY_PAGE = "pay"
}
