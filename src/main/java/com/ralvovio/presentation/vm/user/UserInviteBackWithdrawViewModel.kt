package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserInviteBackWithdrawViewModel : RepositoryViewModel<Response>() {
    fun withdraw(cents: String, method: String?) = load(repository.withdrawCommission(cents, method))
}
