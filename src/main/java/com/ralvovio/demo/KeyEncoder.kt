package com.ralvovio.demo

import java.security.MessageDigest

/** MD5 of a string, as lower-case hex. */
object KeyEncoder {

    @JvmStatic
    fun encode(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
