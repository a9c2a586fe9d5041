package com.ralvovio.presentation.entity

import com.ralvovio.presentation.bean.User

/**
 * The account record and the subscription record of the panel; the subscription may arrive wrapped
 * in "data". Stored as a User.
 */
class UserEntity2 : User() {
    var data: UserEntity2? = null
}
