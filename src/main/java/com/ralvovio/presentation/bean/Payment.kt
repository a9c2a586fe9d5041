/*
 * Holds a payment's url, ids and type, with finished set once at construction from url.
 */
package com.ralvovio.presentation.bean

class Payment(
    var url: String = "",
    var payId: String = "",
    var payType: PayType? = null,
    var type: String = "",
) {
    var finished = url == "true"
}
