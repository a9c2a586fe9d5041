package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity2
import kotlin.Unit

object UpdateResetDaysAction : (UserEntity2) -> Unit {
    override fun invoke(user: UserEntity2) {
        user.resetDays.let {
            UserManager.getInstance().setPlanResetDaysIfSignedIn(it)
        }
    }
}
