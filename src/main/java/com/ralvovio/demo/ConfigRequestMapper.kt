/*
 * Wraps RemoteConfigRepository.configRequest as a singleton function from HostEntity to an
 * Observable of String.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity
import rx.Observable

object ConfigRequestMapper : Function1<HostEntity, Observable<String>> {
    override fun invoke(entity: HostEntity): Observable<String> = RemoteConfigRepository.configRequest(entity)
}
