@file:JvmName("AppInfo")

package com.ralvovio.demo

/**
 * Read once, when this file's class loads, so AppContextHolder must be ready by then.
 */
private val packageName: String = AppContextHolder.instance.get().packageName

val packageName2:String
    get() = packageName
