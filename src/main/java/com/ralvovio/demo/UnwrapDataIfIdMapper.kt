/*
 * Returns the nested data record only when the user has a non-empty id and data is set, else the
 * user itself.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.UserEntity

object UnwrapDataIfIdMapper : (UserEntity) -> UserEntity {
    override fun invoke(user: UserEntity): UserEntity {
        if (!user.id.isNullOrEmpty() && user.data != null) {
            return user.data!!
        }
        return user
    }
}
