/*
 * Builds a fresh User whose id comes from UserManager; the incoming login flag is ignored.
 */
package com.ralvovio.demo.utils

import com.ralvovio.demo.Function1
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.User

internal object UserFactory : Function1<Boolean, User> {
    override fun invoke(loggedIn: Boolean): User {
        return User().apply {
            this.id = UserManager.getInstance().getId()
        }
    }
}
