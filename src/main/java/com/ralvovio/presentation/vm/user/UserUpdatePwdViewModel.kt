package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserUpdatePwdViewModel : RepositoryViewModel<Response>() {
    fun update(editor: UserEditor) = load(repository.changePassword(editor))
}
