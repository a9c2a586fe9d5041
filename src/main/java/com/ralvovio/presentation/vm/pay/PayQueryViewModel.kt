package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.vm.RepositoryViewModel

class PayQueryViewModel : RepositoryViewModel<Boolean>() {
    /** Whether the order is paid; the amount is only shown by the screen. */
    fun get(orderNo: String?, amount: String? = null) = load(repository.checkOrderStatus(orderNo))
}
