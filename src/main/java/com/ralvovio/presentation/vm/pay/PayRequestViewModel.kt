package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.vm.RepositoryViewModel
import kotlin.math.roundToInt

class PayRequestViewModel : RepositoryViewModel<Payment>() {
    /** Pays an order; a recharge, which has no order yet, first makes a deposit order of its price (yuan). */
    fun get(editor: PayRequestEditor) = load(
        if (editor.orderNo != null) repository.createPayment(editor)
        else repository.createDeposit(((editor.price?.toDoubleOrNull() ?: 0.0) * 100).roundToInt().toString())
            .flatMap { editor.orderNo = it; repository.createPayment(editor) }
    )
}
