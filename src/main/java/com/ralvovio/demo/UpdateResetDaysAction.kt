/*
 * Side effect that forwards the user's resetDays value to UserManager.setPlanResetDaysIfSignedIn.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity
import kotlin.Unit

object UpdateResetDaysAction : (UserEntity) -> Unit {
    override fun invoke(user: UserEntity) {
        user.resetDays.let {
            UserManager.getInstance().setPlanResetDaysIfSignedIn(it)
        }
    }
}
