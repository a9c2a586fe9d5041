package com.ralvovio.demo

import android.util.Base64

/**
 * Strings the code hides (hex constants, header names) are handed back as given: no key or
 * algorithm is known. Values that the app stores are encoded with the project's own reversible
 * encoding (a marker and Base64), which decrypt reverses.
 */
object StringCipher {

    private const val MARK = "b64:"

    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun encrypt(value: String?): String? {
        if (value == null) return null
        return MARK + Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(value: String): String = decryptOrNull(value)!!

    @JvmStatic
    @JvmName("decryptNullable")
    fun decrypt(value: String?): String? = decryptOrNull(value)

    private fun decryptOrNull(value: String?): String? {
        if (value == null || !value.startsWith(MARK)) return value
        return String(Base64.decode(value.substring(MARK.length), Base64.NO_WRAP), Charsets.UTF_8)
    }
}

/** The reply body's own decoding: hidden like the other strings, so handed back as given. */
fun String.decode(): String = StringCipher.decode(this)
