package com.ralvovio.presentation.bean

import com.alibaba.fastjson.annotation.JSONField

class InviteBackConfig {
    @JSONField(name = "withdraw_close")
    var withdrawClosed: Int = 0

    @JSONField(name = "withdraw_methods")
    var withdrawMethod: List<String>? = null
}
