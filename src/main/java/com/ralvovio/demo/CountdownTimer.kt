package com.ralvovio.demo

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/** Counts down from the given seconds to 0, one tick a second on the main thread. */
class CountdownTimer private constructor(private val seconds: Int) {

    private var onStart: () -> Unit = {}
    private var onFinish: () -> Unit = {}

    fun doOnStart(action: () -> Unit): CountdownTimer = apply { onStart = action }

    fun doOnFinish(action: () -> Unit): CountdownTimer = apply { onFinish = action }

    fun subscribe(onTick: (Int) -> Unit, onError: (Throwable) -> Unit): Subscription =
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds + 1)
            .map { seconds - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onStart() }
            .doOnCompleted { onFinish() }
            .subscribe(onTick, onError)

    companion object {
        @JvmStatic
        fun create(seconds: Int): CountdownTimer = CountdownTimer(seconds)
    }
}
