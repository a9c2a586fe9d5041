/*
 * Schedules repeated tries to show the Connect ad on an activity. Any earlier try is cancelled
 * first. When remote config enables check-in, a one-second ticker starts after the configured
 * delay and tries the ad on the main thread until it shows or the activity is destroyed.
 */
package com.ralvovio.demo

import android.app.Activity
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

private val TAG = "ads-common"

/**
 * Shared by all calls, so only the latest displayCheckInAd ticker stays active.
 */
private var checkInSubscription: Subscription? = null

fun displayCheckInAd(activity: Activity) {
    checkInSubscription?.unsubscribe()
    if (RemoteConfigRepository.isCheckinEnabled()) {
        Logger.log("displayCheckInAd delay ${ConfigProvider.instance.delay}")
        checkInSubscription = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .delay(ConfigProvider.instance.delay, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .takeWhile { !activity.isDestroyed }
            .subscribe({ tick ->
                Logger.log("displayCheckInAd $tick")
                if (AdManager.instance.tryShow(
                        activity,
                        AdConfig.Connect
                    )
                ) {
                    Logger.log(TAG, "prepareCheckIn--- > 1 and displayed")
                    checkInSubscription?.unsubscribe()
                }
            }
            ) { e -> e.printStackTrace() }
    }
}
