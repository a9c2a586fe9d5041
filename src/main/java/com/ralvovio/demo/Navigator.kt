package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the app's screens. */
object Navigator {

    private const val SIGN_IN = "com.ralvovio.demo.ui.SignInActivity"
    private const val MAIN = "com.ralvovio.demo.ui.MainNewActivity"

    /** The main screen's activity (the notification opens it). */
    @JvmStatic
    val mainActivity: Class<out Activity>
        get() = Class.forName(MAIN).asSubclass(Activity::class.java)

    /** Opens the sign-in screen. */
    @JvmStatic
    fun toLogin(context: Context) {
        val intent = Intent().setClassName(context, SIGN_IN)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the main screen; clearTask drops the screens under it. */
    @JvmStatic
    fun toHome(activity: Activity, clearTask: Boolean) {
        val intent = Intent().setClassName(activity, MAIN)
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
