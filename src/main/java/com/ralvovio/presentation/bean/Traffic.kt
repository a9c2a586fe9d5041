package com.ralvovio.presentation.bean

import com.alibaba.fastjson.annotation.JSONField

class Traffic {
    @JSONField(name = "record_at")
    var record: Long = 0
    var u: Long = 0
    var d: Long = 0

    @JSONField(name = "server_rate")
    var rate: String? = null
}
