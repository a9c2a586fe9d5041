/*
 * Copies the avatar from the first user into the second, keeps the larger money value, and divides
 * it by 100, e.g. "2000" becomes "20.0".
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity

object MergeUserEntityFunction : (UserEntity, UserEntity) -> UserEntity {
    override fun invoke(user: UserEntity, data: UserEntity): UserEntity {
        data.avatar = user.avatar
        data.money = MathUtil.max(user.money.toFloat(), data.money.toFloat()).toString()
        // The amount arrives in cents
        data.money = (data.money.toDouble() / 100).toString()
        return data
    }
}
