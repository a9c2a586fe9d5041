/*
 * Converts a string observable into a Version observable by handing the whole stream to
 * RemoteConfigRepository.versionFromString.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Version
import rx.Observable

object VersionResultMapper : Function1<Observable<String>, Observable<Version>> {
    override fun invoke(source: Observable<String>): Observable<Version> = RemoteConfigRepository.versionFromString(source)
}
