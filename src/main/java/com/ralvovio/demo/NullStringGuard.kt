/*
 * Errors with NullPointerException when value is the very same reference as expected, an identity
 * check rather than equality. Otherwise it emits value, which may be null.
 */
package com.ralvovio.demo

import rx.Observable

class NullStringGuard(private val expected: String?) : Function1<String?, Observable<out String?>> {
    override fun invoke(value: String?): Observable<out String?> =
        if (value === expected) Observable.error(NullPointerException()) else Observable.just(value)
}
