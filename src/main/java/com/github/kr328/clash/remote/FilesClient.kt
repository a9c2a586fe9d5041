/*
 * Keeps one shared array of five DocumentsContract document columns: id, display name, size,
 * last-modified time and MIME type.
 */
package com.github.kr328.clash.remote

import android.content.Context
import android.provider.DocumentsContract

class FilesClient(private val context: Context) {
    companion object {
        private val columns = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
        )
    }
}
