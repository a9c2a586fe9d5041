package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.vm.RepositoryViewModel

class OrderDetailViewModel : RepositoryViewModel<Order>() {
    fun detail(no: String?) = load(repository.getOrder(no))
}
