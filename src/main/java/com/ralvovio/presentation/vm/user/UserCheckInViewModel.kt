package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserCheckInViewModel : RepositoryViewModel<Response>() {
    fun checkin() = load(repository.checkIn())
}
