/*
 * Reads a header block from an okio source one line at a time until a blank line, and collects the
 * lines into okhttp Headers. All lines draw on one shared 256 KiB limit. The file-level
 * suppression lets this file reach okhttp members that are not visible to it, such as addLenient.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

import okhttp3.Headers
import okio.BufferedSource

class HeaderBlockReader(private val source: BufferedSource) {
    // Byte budget shared by all header lines read from the source
    private var bytesRemaining: Long = HEADER_LIMIT

    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val line = readLine()
            // An empty line ends the block. Its terminator has already been consumed by
            // readUtf8LineStrict, so the source is left just past the headers.
            if (line.isEmpty()) {
                return headers.build()
            }
            headers.addLenient(line)
        }
    }

    fun readLine(): String {
        // readUtf8LineStrict throws if no line terminator appears within bytesRemaining, so the
        // limit caps the whole block, not each line.
        val line = source.readUtf8LineStrict(bytesRemaining)
        bytesRemaining -= line.length.toLong()
        return line
    }

    companion object {
        private const val HEADER_LIMIT: Long = 256 * 1024
    }
}
