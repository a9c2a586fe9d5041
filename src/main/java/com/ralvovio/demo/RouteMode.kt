package com.ralvovio.demo

/** The routing mode: everything through the proxy, or LAN and mainland China addresses direct. */
enum class RouteMode {
    ALL, BYPASS_LAN_CHN
}
