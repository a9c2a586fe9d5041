/*
 * Wraps a URL in a Payment. The id is the editor's order number, or empty if missing, and the pay
 * type comes from the editor.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.Payment

internal class PaymentMapper(private val editor: PayRequestEditor?) : Function1<String, Payment> {
    override fun invoke(url: String): Payment {
        return Payment(url, payId = editor?.orderNo ?: "", payType = editor?.payType)
    }
}
