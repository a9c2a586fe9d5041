/*
 * Extends the shared startup. Clash is initialized as soon as the base context is attached. After
 * the base onCreate, this class sets up notifications and installs the default resource callback.
 * In the main process it also starts ProcessStarter. When the stored version is older than the
 * installed one, it stops any connection. Notifications open the main activity, reordered to the
 * front, and show the app's primary colour and logo.
 */
package com.ralvovio.demo

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.ralvovio.azi2.R
import com.ralvovio.demo.clash.Clash

class MergeApplication: BaseApplication() {

    private var notificationHelper: NotificationHelper? = null

    private var notificationConfig: NotificationConfig = object : NotificationConfig {

        @SuppressLint("UnspecifiedImmutableFlag")
        @RequiresApi(api = Build.VERSION_CODES.S)
        override fun getContentIntent(): PendingIntent {
            // From Android S a mutability flag is required, so FLAG_MUTABLE is passed there;
            // earlier versions pass 0.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this@MergeApplication,
                    0,
                    Intent(
                        this@MergeApplication,
                        Navigator.mainActivity
                    ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                    PendingIntent.FLAG_MUTABLE
                )
            } else PendingIntent.getActivity(
                this@MergeApplication, 0, Intent(
                    this@MergeApplication, Navigator.mainActivity
                ).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), 0
            )
        }

        override fun getAccentColor(): Int {
            return ResourceHelper.instance.getApplication().resources.getColor(R.color.colorPrimary)
        }


        override fun getSmallIconRes(): Int = R.drawable.ic_logo_notification

        override fun getLargeIconRes(): Int = R.drawable.ic_logo_notification

    }

    private fun initNotifications() {
        notificationHelper = NotificationHelper()
        // notificationHelper was assigned on the line above, so this non-null assertion cannot
        // fail.
        notificationHelper!!.initialize(this, getNameOf(Navigator.mainActivity))
        notificationHelper?.setConfig(notificationConfig)
        UnifiedVpnManager.setService(notificationHelper)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Running here puts Clash.init before BaseApplication.onCreate and all of its
        // initializers.
        Clash.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        initNotifications()
        ResourceHelper.instance.setCallback(Callbacks.DEFAULT)
        val processName: String = PackageUtils.getProcessName(this)
        if (processName == this.packageName) {
            ProcessStarter.instance.start()
        }
        // Example: a stored version of 41 with an installed versionCode of 42 stops the
        // connection; equal versions leave it running.
        if (AppStore.instance.storedVersion < PackageUtils.versionCode()) {
            UnifiedVpnManager.stopConnection()
        }
    }

}
