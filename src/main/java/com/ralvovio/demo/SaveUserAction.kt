package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity2
import kotlin.Unit

object SaveUserAction : (UserEntity2) -> Unit {
    override fun invoke(user: UserEntity2) {
        UserManager.getInstance().saveUser(user)
    }

}
