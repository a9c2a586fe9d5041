package com.ralvovio.demo

internal object BroadcastPermission {
    val permission = packageName2 + ".permission.RECEIVE_BROADCASTS"
}
