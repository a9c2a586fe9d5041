package com.ralvovio.presentation.bean

import com.ralvovio.demo.UserManager
import java.util.Date

class Reply {
    var id: String? = null
    var content: String? = null
    var userId: String? = null
    var createDate: Date? = null

    fun isMine(): Boolean = userId == UserManager.getInstance().getId()
}
