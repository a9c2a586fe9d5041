package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserCodeViewModel : RepositoryViewModel<Response>() {
    fun code(email: String) = load(repository.sendEmailCode(email))
}
