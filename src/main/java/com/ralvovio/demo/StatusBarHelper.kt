package com.ralvovio.demo

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/** Lays a screen out under a transparent status bar with dark icons. */
object StatusBarHelper {

    @JvmStatic
    fun setup(activity: Activity) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(true).init()
    }
}
