package com.ralvovio.demo

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/** SHA-1 of the app's signing certificates, as upper-case hex (empty input when the app is unsigned). */
object Digest {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun hash(context: Context): String {
        val digest = MessageDigest.getInstance("SHA-1")
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        info.signatures?.forEach { digest.update(it.toByteArray()) }
        return digest.digest().joinToString("") { "%02X".format(it) }
    }
}
