package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.vm.RepositoryViewModel

class NoticesViewModel : RepositoryViewModel<List<Notification>>() {
    fun get() = load(repository.getNotifications())
}
