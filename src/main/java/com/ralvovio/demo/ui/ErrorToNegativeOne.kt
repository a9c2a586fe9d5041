package com.ralvovio.demo.ui

import com.ralvovio.demo.Function1
import com.ralvovio.demo.LambdaBase
import rx.Observable

/**
 * Maps any error to a single -1 result.
 */
internal object ErrorToNegativeOne : LambdaBase<Observable<out Int>>(1), Function1<Throwable, Observable<out Int>> {

    override fun invoke(e: Throwable): Observable<out Int> {
        return Observable.just(-1)
    }
}
