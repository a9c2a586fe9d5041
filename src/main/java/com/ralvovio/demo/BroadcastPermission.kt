package com.ralvovio.demo

internal object BroadcastPermission {
    val permission = AppContextHolder.context.packageName + ".permission.RECEIVE_BROADCASTS"
}
