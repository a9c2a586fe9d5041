package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserTrafficLogsViewModel : RepositoryViewModel<List<Traffic>>() {
    fun get() = load(repository.getTrafficList())
}
