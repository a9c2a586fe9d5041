/*
 * Side effect that forwards the user's plan to UserManager.putPlanIfSignedIn.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity
import kotlin.Unit

object UpdatePlanAction : (UserEntity) -> Unit {
    override fun invoke(user: UserEntity) {
        user.plan.let {
            UserManager.getInstance().putPlanIfSignedIn(it)
        }
    }
}
