package com.ralvovio.demo

import android.app.Activity
import java.util.concurrent.TimeUnit

private val TAG = "ads-common"

private var checkInSubscription: Subscription? = null

fun displayCheckInAd(activity: Activity) {
    checkInSubscription?.unsubscribe()
    if (FeatureFlags.isCheckInEnabled()) {
        logInfo("displayCheckInAd delay ${ConfigProvider.instance.delay}")
        checkInSubscription = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .delay(ConfigProvider.instance.delay)
            .observeOn(Schedulers.io())
            .subscribe({ tick ->
                logInfo("displayCheckInAd $tick")
                if (ConnectionManager.instance.isActive(
                        activity,
                        ConnectionAction.Connect
                    )
                ) {
                    logInfo(TAG, "prepareCheckIn--- > 1 and displayed")
                    checkInSubscription?.unsubscribe()
                }
            }
            ) { e -> e.printStackTrace() }
    }
}
