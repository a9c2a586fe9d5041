/*
 * Emits the value unless it is the sentinel instance itself. The check is by reference, so equal
 * text still passes.
 */
package com.ralvovio.connect.clash

import rx.Observable

internal class SentinelStringError(private val sentinel: String?) :
    (String) -> Observable<String> {
    override fun invoke(value: String): Observable<String> {
        if (value === sentinel) {
            return Observable.error(NullPointerException())
        }
        return Observable.just(value)
    }
}
