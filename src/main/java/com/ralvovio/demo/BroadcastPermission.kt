/*
 * Builds a permission name from appPackageName plus a fixed suffix.
 */
package com.ralvovio.demo

internal object BroadcastPermission {
    val permission = appPackageName + ".permission.RECEIVE_BROADCASTS"
}
