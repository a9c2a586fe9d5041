package com.ralvovio.demo

import android.app.Activity
import rx.Observable

/** Lets the start-up go on only while the screen that asked is still alive. */
object StartupChecker {

    @JvmStatic
    fun check(activity: Activity): Observable<Boolean> =
        Observable.just(activity.isFinishing || activity.isDestroyed).filter { gone -> !gone }
}
