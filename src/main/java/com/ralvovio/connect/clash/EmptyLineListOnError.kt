/*
 * Replaces any error with one emission of an empty list, so the stream completes instead of
 * failing.
 */
package com.ralvovio.connect.clash

import com.github.kr328.clash.model.ClashLine
import rx.Observable

internal object EmptyLineListOnError : (Throwable?) -> Observable<out List<ClashLine>> {
    override fun invoke(throwable: Throwable?): Observable<out List<ClashLine>> {
        return Observable.just(ArrayList<ClashLine>())
    }
}
