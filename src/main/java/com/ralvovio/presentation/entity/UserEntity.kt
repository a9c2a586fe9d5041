package com.ralvovio.presentation.entity

import com.ralvovio.presentation.bean.User

/**
 * The account record and the subscription record of the panel; the subscription may arrive wrapped
 * in "data". Stored as a User.
 */
class UserEntity : User() {
    var data: UserEntity? = null
}
