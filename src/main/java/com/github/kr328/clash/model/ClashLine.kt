package com.github.kr328.clash.model

/**
 * One proxy of the Clash profile, with the keys that every proxy type shares.
 */
open class ClashLine {
    var name: String = ""
    var type: String = ""
    var server: String = ""
    var port: Int = 0
}

class ClashLineSS : ClashLine() {
    var password: String = ""
    var cipher: String = ""
    var udp: Boolean? = null
}

class ClashLineTrojan : ClashLine() {
    var password: String = ""
    var udp: Boolean? = null
    var alpn: Any? = null
    var skipCert: Boolean? = null
}

class ClashLineV2 : ClashLine() {
    var uuid: String = ""
    var alterId: Int = 0
    var cipher: String? = null
    var udp: Boolean? = null
    var tls: Boolean? = null
    var skipCert: Boolean = false
    var servername: String = ""
    var network: String? = null
    var ws: WsOpts? = null
}
