package com.ralvovio.presentation.entity

class InviteEntity {
    var codes: List<Code>? = null

    /** Registered users, commission total, pending, rate (percent), available commission. */
    var stat: List<String>? = null

    class Code {
        var code: String? = null
    }
}
