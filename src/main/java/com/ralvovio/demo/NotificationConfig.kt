package com.ralvovio.demo

import android.app.PendingIntent

/** What the app gives the VPN notification: where a tap goes, its colour and icons. */
interface NotificationConfig {
    fun getContentIntent(): PendingIntent
    fun getAccentColor(): Int
    fun getSmallIconRes(): Int
    fun getLargeIconRes(): Int
}
