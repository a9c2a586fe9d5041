package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity2

object MergeUserEntityFunction : (UserEntity2, UserEntity2) -> UserEntity2 {
    override fun invoke(user: UserEntity2, data: UserEntity2): UserEntity2 {
        data.avatar = user.avatar
        data.money = MathUtil.max(user.money.toFloat(), data.money.toFloat()).toString()
        // The amount arrives in cents
        data.money = (data.money.toDouble() / 100).toString()
        return data
    }
}
