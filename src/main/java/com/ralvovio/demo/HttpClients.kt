package com.ralvovio.demo

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The OkHttp client builder that the app's requests start from. */
object HttpClients {

    @JvmStatic
    fun builder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
}
