package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.Promo
import com.ralvovio.presentation.vm.RepositoryViewModel

class PromoViewModel : RepositoryViewModel<Promo>() {
    fun check(code: String, planId: String?) = load(repository.getPromo(code, planId))
}
