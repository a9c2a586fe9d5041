package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.vm.RepositoryViewModel

class NoticeViewModel : RepositoryViewModel<Notification>() {
    fun get() = load(repository.getNotification())
}
