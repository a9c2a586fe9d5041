/*
 * On any error, ignores the throwable and parses the cached config string into a Version through
 * RemoteConfigRepository.parseVersionFallback. This is the same string ConfigFallbackSupplier
 * reads.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Version
import rx.Observable

object VersionFallbackSupplier : Function1<Throwable, Observable<out Version>> {
    override fun invoke(throwable: Throwable): Observable<out Version> =
        RemoteConfigRepository.parseVersionFallback(RemoteConfigRepository.cachedConfigString())
}
