package com.ralvovio.connect.free

import android.util.Base64

object Utils {
    /** Decodes base64 (plain or URL-safe, padded or not); text that is no base64 comes back as "". */
    fun decode(text: String): String {
        val trimmed = text.trim()
        return try {
            String(Base64.decode(trimmed, Base64.NO_WRAP), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            try {
                String(Base64.decode(trimmed, Base64.NO_WRAP or Base64.URL_SAFE), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                ""
            }
        }
    }
}
