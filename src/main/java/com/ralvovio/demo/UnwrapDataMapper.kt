/*
 * Returns the nested data record when set, otherwise the user itself.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity

object UnwrapDataMapper : (UserEntity) -> UserEntity {
    override fun invoke(user: UserEntity): UserEntity {
        return user.data ?: user
    }
}
