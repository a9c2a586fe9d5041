package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.InviteBackConfig
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserInviteBackConfigViewModel : RepositoryViewModel<InviteBackConfig>() {
    fun get() = load(repository.getInviteBackConfig())
}
