package com.github.kr328.clash.model

/**
 * The ws-opts headers; written as the JSON object that WsOpts embeds.
 */
class Header {
    var host: String? = null
    override fun toString(): String = "{\"Host\":\"$host\"}"
}
