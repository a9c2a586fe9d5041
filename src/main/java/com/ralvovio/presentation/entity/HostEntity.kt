package com.ralvovio.presentation.entity

/** A panel host (base URL) and the delay measured to it, in ms. */
class HostEntity() {
    var host: String = ""
    var delay: Long = 0

    constructor(host: String) : this() {
        this.host = host
    }
}
