package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.vm.RepositoryViewModel

class PayTypeViewModel : RepositoryViewModel<List<PayType>>() {
    fun get() = load(repository.getPayTypes())
}
