package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity2

object UnwrapDataMapper : (UserEntity2) -> UserEntity2 {
    override fun invoke(user: UserEntity2): UserEntity2 {
        return user.data ?: user
    }
}
