package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.RepositoryViewModel

class OrderCancelViewModel : RepositoryViewModel<Response>() {
    fun done(no: String?) = load(repository.cancelOrder(no))
}
