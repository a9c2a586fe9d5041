package com.ralvovio.presentation.vm.pay

import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.RepositoryViewModel

class PlanListViewModel : RepositoryViewModel<List<Plan>>() {
    fun list() = load(repository.getPlans())
}
