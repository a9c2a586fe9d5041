package com.ralvovio.connect.free

/** The protocols a share link can carry, by their link scheme. */
enum class EConfigType(val protocolScheme: String) {
    VMESS("vmess://"),
    SHADOWSOCKS("ss://"),
    TROJAN("trojan://"),
}
