package com.ralvovio.demo

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

/**
 * Read once, when this file's class loads, so AppContextHolder must be ready by then.
 */
private val packageName: String = AppContextHolder.instance.get().packageName

val appPackageName:String
    get() = packageName

/** An installed app as the per-app proxy list shows it. */
class AppInfo(
    private val packageManager: PackageManager?,
    private val applicationInfo: ApplicationInfo?,
    packageName: String?
) : Comparable<AppInfo> {
    val packageName: String = packageName ?: ""

    /** Whether the app is chosen for the per-app proxy; chosen apps sort first. */
    private var selected = false

    fun setSelected(value: Boolean) {
        selected = value
    }

    override fun compareTo(other: AppInfo): Int = if (selected == other.selected) 0 else if (selected) -1 else 1

    val label: String
        get() = applicationInfo?.let { packageManager?.getApplicationLabel(it)?.toString() } ?: packageName

    val icon: Drawable?
        get() = applicationInfo?.let { packageManager?.getApplicationIcon(it) }
}
