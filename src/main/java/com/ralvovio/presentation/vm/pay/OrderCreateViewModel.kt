package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.vm.RepositoryViewModel

class OrderCreateViewModel : RepositoryViewModel<String>() {
    /** Answers the new order's trade number. */
    fun create(cycle: String?, planId: String?, coupon: String? = null) = load(repository.createOrder(cycle, planId, coupon))
}
