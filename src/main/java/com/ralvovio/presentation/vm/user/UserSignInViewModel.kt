package com.ralvovio.presentation.vm.user

import com.ralvovio.demo.SavedCredentials
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.RepositoryViewModel

class UserSignInViewModel : RepositoryViewModel<Response>() {
    fun signIn(editor: UserEditor) = load(repository.signIn(editor))

    /** Signs in again with the saved credentials: when forced, or when the session has no cookie. */
    fun autoSign(force: Boolean = false) {
        val credentials = SavedCredentials.instance
        if (!credentials.hasCredentials()) return
        if (!force && !UserManager.getInstance().cookie.isNullOrEmpty()) return
        signIn(UserEditor().apply {
            email = credentials.username
            password = credentials.password
            code = credentials.code
        })
    }
}
