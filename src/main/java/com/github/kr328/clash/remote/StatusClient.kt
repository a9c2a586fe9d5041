/*
 * Reads the current profile name by calling the currentProfile method on the status content
 * provider and taking the name entry from the returned Bundle.
 */
package com.github.kr328.clash.remote

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.ralvovio.demo.Authorities
import com.ralvovio.demo.Logger

class StatusClient(private val context: Context) {

    private fun buildUri(): Uri {
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(Authorities.statusAuthority())
            .build()
    }

    fun getCurrentProfileName(): String? {
        // A failure is logged and returns null, the same result as a missing Bundle or key.
        return try {
            context.contentResolver.call(buildUri(), "currentProfile", null, null)?.getString("name")
        } catch (e: Exception) {
            Logger.log("Query current profile: $e")

            null
        }
    }
}
