package com.ralvovio.demo

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

/**
 * Read once, when this file's class loads, so AppContextHolder must be ready by then.
 */
private val packageName: String = AppContextHolder.instance.get().packageName

val packageName2:String
    get() = packageName

/** An installed app as the per-app proxy list shows it. */
class AppInfo(
    private val packageManager: PackageManager?,
    private val applicationInfo: ApplicationInfo?,
    val packageName: String?
) {
    val label: String
        get() = applicationInfo?.let { packageManager?.getApplicationLabel(it)?.toString() } ?: packageName ?: ""

    val icon: Drawable?
        get() = applicationInfo?.let { packageManager?.getApplicationIcon(it) }
}
