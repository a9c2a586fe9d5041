/*
 * Side effect that stores the given user through UserManager.saveUser.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity
import kotlin.Unit

object SaveUserAction : (UserEntity) -> Unit {
    override fun invoke(user: UserEntity) {
        UserManager.getInstance().saveUser(user)
    }

}
