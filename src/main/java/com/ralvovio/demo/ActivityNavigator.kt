package com.ralvovio.demo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** An Intent extra: its key and its value. */
typealias IntentExtra = Pair<String, Any?>

/** Starts a screen by its class, with extras put into the Intent by their type. */
object ActivityNavigator {

    @JvmStatic
    fun navigate(context: Context, activityClass: Class<out Activity>, vararg extras: IntentExtra) {
        startActivity(context, activityClass, *extras)
    }

    @JvmStatic
    fun start(context: Context, activityClass: Class<out Activity>, extras: Array<IntentExtra> = emptyArray()) {
        startActivity(context, activityClass, *extras)
    }

    @JvmStatic
    fun startActivity(context: Context?, activityClass: Class<out Activity>, vararg extras: IntentExtra) {
        context ?: return
        val intent = Intent(context, activityClass)
        for ((key, value) in extras) {
            when (value) {
                null -> Unit
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("extra $key: ${value.javaClass.name}")
            }
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
