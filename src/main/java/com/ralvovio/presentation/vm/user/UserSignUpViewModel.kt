package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserSignUpViewModel : RepositoryViewModel<Response>() {
    fun signUp(editor: UserEditor) = load(repository.signUp(editor))
}
