/*
 * Turns a stream of raw strings into a stream of Config by handing the whole observable to
 * RemoteConfigRepository.parseConfigFromString.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Config
import rx.Observable

object ConfigFromStringMapper : Function1<Observable<String>, Observable<Config>> {
    override fun invoke(source: Observable<String>): Observable<Config> = RemoteConfigRepository.parseConfigFromString(source)
}
