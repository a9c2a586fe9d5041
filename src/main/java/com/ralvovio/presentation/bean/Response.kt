package com.ralvovio.presentation.bean

/** The panel's plain reply: a code ("0" on success), a message and an optional value. */
class Response {
    var code: Int = 0
    var msg: String? = null
    var data: String? = null
}
