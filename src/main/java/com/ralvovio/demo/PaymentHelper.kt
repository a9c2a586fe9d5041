package com.ralvovio.demo

import android.app.Activity
import com.ralvovio.demo.ui.CheckoutDialog
import com.ralvovio.presentation.bean.Config
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment

/** The top-up's pay methods and what follows a top-up's payment request. */
object PaymentHelper {
    /** Alipay and WeChat Pay, each unless the panel's payment config disables it. */
    fun providePaymentConfig(): List<PayType> {
        val config = RemoteConfigRepository.getPaymentConfig() ?: Config.PaymentConfig()
        return listOfNotNull(
            PayType.alipay().takeIf { config.alipay != PayType.PAY_SYSTEM_DISABLE },
            PayType.wechat().takeIf { config.wechat != PayType.PAY_SYSTEM_DISABLE },
        )
    }

    /** Already paid: onPaid at once; else the payment URL as a QR code in a CheckoutDialog, onPaid once it is paid. */
    fun showPayment(activity: Activity, payment: Payment?, amount: String, onPaid: () -> Unit) {
        payment ?: return
        if (payment.finished) {
            onPaid()
            return
        }
        CheckoutDialog(activity).apply {
            setResultCallback(object : CheckoutDialog.ResultCallback {
                override fun onResult(success: Boolean) {
                    if (success) onPaid()
                }
            })
            show(payment.url, payment.payType, payment.payId, amount, "￥")
            show()
        }
    }
}
