package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.vm.RepositoryViewModel

class InviteViewModel : RepositoryViewModel<Invite>() {
    fun get() = load(repository.getInviteInfo())
}
