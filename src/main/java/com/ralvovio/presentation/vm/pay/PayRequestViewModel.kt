package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.vm.RepositoryViewModel

class PayRequestViewModel : RepositoryViewModel<Payment>() {
    fun get(editor: PayRequestEditor) = load(repository.createPayment(editor))
}
