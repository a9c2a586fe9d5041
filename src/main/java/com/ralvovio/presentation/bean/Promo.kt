package com.ralvovio.presentation.bean

/** A coupon: type 1 takes value cents off, type 2 takes value percent off. */
class Promo {
    var id: String? = null
    var code: String? = null
    var name: String? = null
    var type: Int = 0
    var value: Int = 0
}
