/*
 * Downloads a URL to a file through OkHttp, wrapped in an RxJava Observable. Each subscription
 * enqueues a new asynchronous call. Its callback streams the response body to the save path and
 * emits the absolute path once before completing, or emits an error on failure.
 */
package com.ralvovio.demo.clash

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import rx.Observable

object DownloadUtil {
    private val okHttpClient = OkHttpClient()

    fun download(url: String, savePath: String): Observable<String> {
        return Observable.create(
            Observable.OnSubscribe<String> { subscriber ->
                val request = Request.Builder()
                    .url(url)
                    .build()
                // Created per subscription, so subscribing twice performs two downloads.
                val call = okHttpClient.newCall(request)
                // 异步请求
                call.enqueue(object : Callback {
                    // Runs on OkHttp's dispatcher thread, as does onResponse, so subscriber
                    // callbacks arrive off the subscribing thread.
                    override fun onFailure(call: Call, e: IOException) {
                        subscriber.onError(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val buf = ByteArray(2048)
                        var len = 0
                        var inputStream: InputStream? = null
                        var fos: FileOutputStream? = null
                        try {
                            inputStream = response.body!!.byteStream()
                            response.body!!.contentLength()
                            val file = File(savePath)
                            // Overwrites any existing file at savePath.
                            fos = FileOutputStream(file)
                            // Copies at most 2048 bytes per read until read returns -1 at end of
                            // stream.
                            while (inputStream.read(buf).also { len = it } != -1) {
                                fos.write(buf, 0, len)
                            }
                            fos.flush()
                            subscriber.onNext(file.absolutePath)
                            subscriber.onCompleted()
                        } catch (e: Exception) {
                            subscriber.onError(e)
                        } finally {
                            // Close errors are swallowed so they cannot override the result
                            // already sent to the subscriber.
                            try {
                                inputStream?.close()
                            } catch (e: IOException) {
                            }
                            try {
                                fos?.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                })
            }
        )
    }

    /**
     * @return 从下载连接中解析出文件名
     */
    fun getNameFromUrl(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1)
    }
}
