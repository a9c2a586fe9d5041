package com.ralvovio.demo

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Gives a failed HTTP reply the panel's error envelope {"code", "msg"}, keeping the panel's own
 * message, so that SignedHttpInterceptor raises it as a RemoteException.
 */
class ResponseInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) return response
        val text = response.body?.string() ?: ""
        val json = try {
            JSON.parseObject(text)
        } catch (e: Exception) {
            null
        }
        if (json != null && json.containsKey("code") && json.containsKey("msg")) {
            return response.newBuilder().body(text.toResponseBody(response.body?.contentType())).build()
        }
        val envelope = JSONObject()
        envelope["code"] = response.code
        envelope["msg"] = json?.getString("message") ?: text.ifEmpty { response.message }
        return response.newBuilder().body(envelope.toJSONString().toResponseBody(response.body?.contentType())).build()
    }

    companion object {
        @JvmStatic
        fun create(): ResponseInterceptor = ResponseInterceptor()
    }
}
