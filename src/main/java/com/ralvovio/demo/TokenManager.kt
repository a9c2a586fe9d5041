package com.ralvovio.demo

import java.util.UUID

/** The device token sent with every request: made once and kept in the store. */
class TokenManager private constructor() {

    private val store = KeyValueStore("_token")

    fun getToken(): String {
        val token = store.getString("token", null)
        if (!token.isNullOrEmpty()) return token
        return UUID.randomUUID().toString().also { store.putString("token", it) }
    }

    companion object {
        private val instance = TokenManager()

        @JvmStatic
        fun getInstance(): TokenManager = instance
    }
}
