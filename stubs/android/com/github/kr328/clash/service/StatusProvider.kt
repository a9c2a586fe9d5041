/*
 * Stand-in for the Clash service's status provider (com.github.kr328.clash.service.StatusProvider of
 * Clash for Android, not served): it answers "currentProfile" with the name of the profile the
 * running service has loaded (Bundle key "name"), or no name while the service is stopped.
 */
package com.github.kr328.clash.service

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

class StatusProvider : ContentProvider() {
    class Status {
        @Volatile
        var currentProfile: String? = null
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? = when (method) {
        "currentProfile" -> status.currentProfile?.let { Bundle().apply { putString("name", it) } }
        else -> super.call(method, arg, extras)
    }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        val status = Status()
    }
}
