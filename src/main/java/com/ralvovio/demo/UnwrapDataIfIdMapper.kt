package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity2

object UnwrapDataIfIdMapper : (UserEntity2) -> UserEntity2 {
    override fun invoke(user: UserEntity2): UserEntity2 {
        if (!user.id.isNullOrEmpty() && user.data != null) {
            return user.data!!
        }
        return user
    }
}
