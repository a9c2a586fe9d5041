package com.ralvovio.presentation.vm.order

import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.vm.RepositoryViewModel

class OrderListViewModel : RepositoryViewModel<List<Order>>() {
    fun list() = load(repository.orders())
}
