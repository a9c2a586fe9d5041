package com.ralvovio.connect.clash

import com.ralvovio.demo.MainThreadScheduler
import com.ralvovio.demo.Logger
import com.ralvovio.demo.xy1
import java.net.URL

internal object UrlFetcher : (String?) -> xy1<String> {
    override fun invoke(url: String?): xy1<String> {
        return xy1.OooO00o<String> { subscriber ->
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
        }.Oooo(MainThreadScheduler.get())
    }
}
