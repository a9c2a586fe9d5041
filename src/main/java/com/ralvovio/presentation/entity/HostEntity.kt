package com.ralvovio.presentation.entity

/** A panel host (base URL), the delay measured to it, in ms, and the page its delay is measured on. */
class HostEntity() {
    var host: String = ""
    var delay: Long = 0
    var testHost: String? = null

    constructor(host: String) : this() {
        this.host = host
    }
}
