package com.ralvovio.demo

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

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
