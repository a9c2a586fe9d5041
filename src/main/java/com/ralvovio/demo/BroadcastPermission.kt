package com.ralvovio.demo

internal object BroadcastPermission {
    val permission = AppInfo.packageName + ".permission.RECEIVE_BROADCASTS"
}
