/*
 * On any error, ignores the throwable and returns impl.loadBundledLines for the ClashLine list
 * captured at construction.
 */
package com.ralvovio.connect.clash

import com.github.kr328.clash.model.ClashLine
import com.ralvovio.connect.Line
import rx.Observable

internal class FallbackToCachedLines(
    private val clashLines: List<ClashLine>,
    private val impl: ConnectProviderClashImpl
) : (Throwable?) -> Observable<out List<Line>> {
    override fun invoke(throwable: Throwable?): Observable<out List<Line>> {
        return impl.loadBundledLines(clashLines)
    }
}
