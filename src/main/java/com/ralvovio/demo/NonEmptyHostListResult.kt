/*
 * Emits a non-empty host list once, as judged by ListUtils.isEmpty. An empty list becomes a
 * NullPointerException error, so the stream fails instead of carrying an unusable value.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity
import rx.Observable

object NonEmptyHostListResult : Function1<List<HostEntity>, Observable<out List<HostEntity>>> {
    override fun invoke(list: List<HostEntity>): Observable<out List<HostEntity>> =
        if (!ListUtils.isEmpty(list)) Observable.just(list) else Observable.error(NullPointerException())
}
