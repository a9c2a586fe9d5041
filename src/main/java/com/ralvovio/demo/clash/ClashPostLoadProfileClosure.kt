/*
 * Maps any error to an empty Observable, which completes without emitting.
 */
package com.ralvovio.demo.clash

import rx.Observable

internal object ClashPostLoadProfileClosure : (Throwable) -> Observable<out Unit> {
    override fun invoke(error: Throwable): Observable<out Unit> {
        return Observable.empty()
    }
}
