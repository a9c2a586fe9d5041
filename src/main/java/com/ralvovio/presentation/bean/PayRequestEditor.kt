package com.ralvovio.presentation.bean

class PayRequestEditor {
    var orderNo: String? = null
    var payType: PayType? = null
    var planId: String? = null
    var promo: String? = null
    var autoReset: Boolean = false
    var payment: String? = null
    var price: String? = null
}
