package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity
import okhttp3.Request
import rx.Observable
import rx.schedulers.Schedulers

/** A panel host's delay: the time its test page ("/client/test", TestHostAppender) takes to answer. */
object DelayTester {
    /** The mean of [count] GETs in ms; an error when one fails or answers other than 2xx. */
    fun testDelay(host: String, count: Int): Observable<Long> = Observable.fromCallable {
        val url = TestHostAppender(listOf(HostEntity(host)))[0].testHost!!
        val client = HttpClients.builder().build()
        var total = 0L
        repeat(count) {
            val start = System.nanoTime()
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code + " " + url)
            }
            total += (System.nanoTime() - start) / 1_000_000
        }
        total / count
    }.subscribeOn(Schedulers.io())
}
