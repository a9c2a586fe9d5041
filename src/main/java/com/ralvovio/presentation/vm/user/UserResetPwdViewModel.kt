package com.ralvovio.presentation.vm.user

import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserResetPwdViewModel : RepositoryViewModel<Response>() {
    fun reset(editor: UserEditor) = load(repository.resetPassword(editor))
}
