package com.ralvovio.demo

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** Sends the session cookie that sign-in stored (UserManager.cookie) with each panel call. */
object SessionCookieJar : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return UserManager.getInstance().cookie.orEmpty().mapNotNull { Cookie.parse(url, it) }
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Sign-in hands the cookie over in its reply body (SessionCookieMapper); nothing to keep here.
    }
}
