/*
 * Acts as an error handler that ignores the throwable. It rebuilds a Config stream by passing
 * RemoteConfigRepository's cached config string to parseConfigFallback.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Config
import rx.Observable

object ConfigFallbackSupplier : Function1<Throwable, Observable<out Config>> {
    override fun invoke(throwable: Throwable): Observable<out Config> =
        RemoteConfigRepository.parseConfigFallback(RemoteConfigRepository.cachedConfigString())
}
