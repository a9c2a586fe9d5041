/*
 * When invoked, passes the editor's email, password and code to edit on the shared
 * SavedCredentials instance.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.User
import com.ralvovio.presentation.bean.UserEditor

internal class EmailSignInAction(private val editor: UserEditor) : Function1<User, Unit> {
    override fun invoke(user: User) {
        SavedCredentials.instance.edit(
            email = editor.email,
            password = editor.password,code=editor.code
        )
    }
}
