package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.RepositoryViewModel

class PlanViewModel : RepositoryViewModel<Plan>() {
    fun get(id: String?) = load(repository.getPlan(id))
}
