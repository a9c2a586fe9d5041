/*
 * Passes a list of strings to RemoteConfigRepository.resolveHostList and returns its single string
 * observable.
 */
package com.ralvovio.demo

import rx.Observable

object StringListResolver : Function1<List<String>, Observable<String>> {
    override fun invoke(list: List<String>): Observable<String> = RemoteConfigRepository.resolveHostList(list)
}
