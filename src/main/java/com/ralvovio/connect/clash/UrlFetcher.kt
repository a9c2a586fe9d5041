/*
 * Wraps a blocking download of a URL's whole body, decoded as UTF-8, in an Observable that emits
 * once and completes. Nothing runs until subscription, and each subscription fetches again on the
 * IO scheduler.
 */
package com.ralvovio.connect.clash

import com.ralvovio.demo.Logger
import rx.Observable
import rx.schedulers.Schedulers
import java.net.URL

internal object UrlFetcher : (String?) -> Observable<String> {
    override fun invoke(url: String?): Observable<String> {
        return Observable.create<String> { subscriber ->
            try {
                Logger.log("ConnectProviderClashImpl start $url")
                val content =
                    String(
                        URL(url).readBytes(),
                        Charsets.UTF_8
                    )
                Logger.log("ConnectProviderClashImpl url success -> $url")
                subscriber.onNext(content)
                subscriber.onCompleted()
            } catch (e: Exception) {
                Logger.log("ConnectProviderClashImpl url err -> $url " + e.message)
                subscriber.onError(e)
            }
        }.subscribeOn(Schedulers.io())
    }
}
