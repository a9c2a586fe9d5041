/*
 * An OkHttp interceptor that rewrites each request, adds device and signature headers, logs the
 * exchange and checks JSON replies for an error code. When the URL contains __raw_json, a POST
 * body is rebuilt as JSON; otherwise it is rebuilt as a form body without empty values. The sign
 * header is KeyEncoder applied to the comma-joined header pairs plus a cached secret. The response
 * body is read once into a string, inspected, and rewrapped so that later consumers can still read
 * it.
 */
package com.ralvovio.demo

import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.ralvovio.presentation.remote.RemoteException
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SignedHttpInterceptor private constructor() : Interceptor {

    /**
     * Header names kept in this form and replaced through StringCipher.decrypt in init before any
     * request uses them.
     */
    private var keySignature = "273C"
    private var keyDeviceType = "3621"
    private var keyPackage = "3630"
    private var keyTimestamp = "3224"
    private var keySign = "3534"

    init {
        keySignature = StringCipher.decrypt(keySignature)
        keyDeviceType = StringCipher.decrypt(keyDeviceType)
        keyPackage = StringCipher.decrypt(keyPackage)
        keyTimestamp = StringCipher.decrypt(keyTimestamp)
        keySign = StringCipher.decrypt(keySign)
    }



    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        val url = request.url.toString()

        val log = StringBuilder()
        log.append("------------ start ------------")

        //Url
        log.append("\nurl-----------\n").append(url)

        //Method Post
        if ("POST" == request.method) {

            //Method Post - JSON Body
            val body: RequestBody?
            if (url!!.contains("__raw_json")) {
                // Under __raw_json, the request's form pairs become the JSON payload.
                val rawRequest = request.body as FormBody?
                val json: String = if (rawRequest!!.size > 0) {
                    // A single field whose name contains [] is taken as ready JSON and sent
                    // unchanged: e.g. name items[] with value [1,2] becomes the body [1,2].
                    val onlyLiteJson = rawRequest.size == 1 && rawRequest.name(0).contains("[]")
                    if (onlyLiteJson) {
                        rawRequest.value(0)
                    } else {
                        val temp = StringBuilder()
                        for (j in 0 until rawRequest.size) {
                            // Empty values are left out, so a=1, b empty and c=x give
                            // {"a":"1","c":"x"} once the trailing comma is cut.
                            if (TextUtils.isEmpty(rawRequest.value(j))) continue
                            val name = rawRequest.name(j)
                            val value = rawRequest.value(j)
                            temp.append(String.format("%s:%s,", JSONObject.quote(name), JSONObject.quote(value)))
                        }
                        var fields = temp.toString()
                        if (fields.isNotEmpty()) fields = fields.substring(0, fields.length - 1)
                        String.format("{%s}", fields)
                    }
                } else {
                    ""
                }

                //Log
                if (rawRequest.size > 0) log.append("\nparams-----------").append("\n").append(json)

                newRequest.addHeader("Content-Type", "application/json;charset:utf-8")

                //JSON
                body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                //Method POST - Form Data
            } else {

                //original body form url-encoded
                val formBodyBuilder = FormBody.Builder()
                val formBody = request.body
                if (formBody is FormBody) {
                    for (i in 0 until formBody.size) {
                        // Fields with values that ListUtils.isEmpty reports empty are dropped; a
                        // body that is not a FormBody yields an empty form body, which then
                        // replaces it.
                        if (ListUtils.isEmpty(formBody.value(i))) {
                            continue
                        }
                        formBodyBuilder.add(formBody.name(i), formBody.value(i))
                    }
                }

                body = formBodyBuilder!!.build()

                log.append("\n-----------")
                for (i in 0 until body.size) {
                    log.append("\n").append(body.name(i)).append(" : ").append(body.value(i))
                }

            }

            //Body
            if (body != null) newRequest.post(body)

        }

        try {
            // All header steps share one try block: if one throws, the headers added before it
            // stay, the rest are skipped, and the request still proceeds.
            newRequest.addHeader("deviceId", UserManager.getInstance().getToken())
            newRequest.addHeader("deviceType", "1")
            newRequest.addHeader("versionCode", PackageUtils.versionCode().toString())

            val pack = ResourceHelper.instance.context.applicationInfo.packageName
            // Whole seconds since boot, e.g. 3725400 ms gives "3725"; the same string goes into
            // the header and into the signed pair.
            val simpleTimestamp = (SystemClock.elapsedRealtime() / 1000L).toString()

            newRequest!!.addHeader(keySignature, "YOUR_APP_KEY")
            newRequest!!.addHeader(keyPackage, pack)
            newRequest!!.addHeader(keyDeviceType, "1")
            newRequest!!.addHeader(keyTimestamp, simpleTimestamp)
            // The pairs repeat the four headers above as name=value in this order; computeSign
            // depends on this exact order and text.
            newRequest!!.addHeader(
                keySign, computeSign(
                    arrayOf(
                        "$keySignature=YOUR_APP_KEY",
                        "$keyPackage=$pack",
                        "$keyDeviceType=1",
                        "$keyTimestamp=$simpleTimestamp"
                    )
                )
            )

        } catch (e: Exception) {

            e.printStackTrace()
        }

        //URL
        newRequest!!.url(url)

        //Response
        val response = chain.proceed(newRequest!!.build())
        log!!.append("\n-----------\n")


        // A response body can be consumed only once, so it is read into a string here and a new
        // body is built from that string before returning.
        var body = response.body!!.string()

        if (body.startsWith("{")) {

            try {
                // Pretty-printing is only for the log; on a parse failure the exception is printed
                // and the body is left out of the log.
                log!!.append(JSONObject(body).toString(2))
            } catch (e: JSONException) {

                e.printStackTrace()
            }

        } else if (body.startsWith("[")) {

            try {
                log!!.append(JSONArray(body).toString(2))
            } catch (e: JSONException) {

                e.printStackTrace()
            }

        } else {

            log!!.append(body)


        }

        Logger.logChunked("pluto", log!!.append("\n------------Over------------").toString())

        if (body.startsWith("{")) {

            // An object that has both msg and code keys and a code other than "0" becomes a
            // RemoteException, with the code converted by ListUtils.toInt; objects missing either
            // key pass through.
            val jsonObject = JSON.parseObject(body) ?: throw NullPointerException("")
            if (jsonObject.containsKey("msg") && jsonObject.containsKey("code")) {
                val code = jsonObject.getString("code")
                val message = jsonObject.getString("msg")
                if (code != "0") {
                    throw RemoteException(ListUtils.toInt(code), message)
                }
            }
        } else if (body.startsWith("[")) {
            Logger.log("")
        } else {
            // A body starting with neither { nor [ is replaced by the object from formatErrorJson,
            // here {'message':''}.
            body = formatErrorJson("")
        }
        return response
                .newBuilder()
                .body(
                    body.toResponseBody(response.body!!.contentType())
                )
                .build()
    }

    companion object {

        private fun formatErrorJson(value: String?): String {
            return String.format("{'message':'%s'}", value)
        }

        private var cachedSecret: String? = null
        /**
         * Computed once and cached in cachedSecret; an empty result is computed again on the next read.
         */
        private val secret: String
            get() {
                var tmp: String? = cachedSecret
                if (null == tmp || tmp.isEmpty())
                    // The secret is KeyEncoder applied to a fixed prefix followed by the encoded
                    // Digest of the app context.
                    tmp = KeyEncoder.encode("YOUR_SIGN_SALT" + KeyEncoder.encode(Digest.hash(ResourceHelper.instance.context))).apply {
                            cachedSecret = this
                        }
                return tmp
            }

        private fun computeSign(array: Array<String>): String {
            // E.g. pairs a=1 and b=2 are encoded as "a=1,b=2" followed directly by the secret,
            // with no separator before it.
            return KeyEncoder.encode(array!!.joinToString(",") + secret)
        }



        @JvmStatic
        fun create(): SignedHttpInterceptor {
            return SignedHttpInterceptor()
        }
    }
}
