package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts a screen by its class. */
object ActivityNavigator {

    @JvmStatic
    fun navigate(context: Context, activityClass: Class<out Activity>) {
        val intent = Intent(context, activityClass)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
