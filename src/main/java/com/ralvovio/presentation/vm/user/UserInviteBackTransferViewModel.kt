package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserInviteBackTransferViewModel : RepositoryViewModel<Response>() {
    fun transfer(cents: String) = load(repository.transferCommission(cents))
}
