package com.ralvovio.demo

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process

/** Process and package facts of this app. */
object PackageUtils {

    /** The name of the process this code runs in. */
    @JvmStatic
    fun getProcessName(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.let { return it.processName }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName()?.let { return it }
        return context.packageName
    }

    /** Whether this is the app's main process (named as the package). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean = getProcessName(context) == context.packageName

    @JvmStatic
    fun sdkInt(): Int = Build.VERSION.SDK_INT

    /** The screen's width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = ResourceHelper.instance.context.resources.displayMetrics.widthPixels

    /** The installed version code of this app. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun versionCode(): Int {
        val context = ResourceHelper.instance.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    /** The installed version name of this app ("" when it has none). */
    @JvmStatic
    fun versionName(): String {
        val context = ResourceHelper.instance.context
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /** Whether the package is installed (false without a context). */
    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String): Boolean = try {
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
