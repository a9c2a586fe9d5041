package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity2
import kotlin.Unit

object UpdatePlanAction : (UserEntity2) -> Unit {
    override fun invoke(user: UserEntity2) {
        user.plan.let {
            UserManager.getInstance().putPlanIfSignedIn(it)
        }
    }
}
