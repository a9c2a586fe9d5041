package com.ralvovio.demo.ui

import com.ralvovio.demo.Function1
import kotlin.jvm.internal.Lambda
import rx.Observable

/**
 * Maps any error to a single -1 result.
 */
internal object ErrorToNegativeOne : Lambda<Observable<out Int>>(1), Function1<Throwable, Observable<out Int>> {

    override fun invoke(e: Throwable): Observable<out Int> {
        return Observable.just(-1)
    }
}
