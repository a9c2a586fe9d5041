/*
 * A response body that exposes one BufferedSource, supplied by subclasses, as bytes, as a
 * character reader or as a whole string. Companion factories wrap a source, a String or a
 * ByteArray. The charset comes from the content type with UTF-8 as the fallback, and a byte order
 * mark at the start of the source overrides it. string() and close() both close the source, so a
 * body can be consumed only once. charStream() caches a single reader, so repeated calls share its
 * position.
 */
package com.ralvovio.demo

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.internal.closeQuietly
import okhttp3.internal.readBomAsCharset
import okio.Buffer
import okio.BufferedSource
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

abstract class ResponseBody : Closeable {

    /** Multiple calls to [charStream] must return the same instance. */
    private var reader: Reader? = null

    abstract fun contentType(): MediaType?

    abstract fun contentLength(): Long

    fun byteStream(): InputStream {
        return source().inputStream()
    }

    abstract fun source(): BufferedSource

    /**
     * The charset is resolved only when the cached reader is first made.
     */
    fun charStream(): Reader {
        var r: Reader? = reader
        if (r == null) {
            r = SourceReader(source(), charset())
            reader = r
        }

        return r
    }

    /**
     * Builds its decoder on the first read, so the byte order mark check takes bytes only when
     * reading actually starts.
     */
    class SourceReader : Reader {
        private val source: BufferedSource
        private val charset: Charset
        private var closed: Boolean = false
        private var delegate: Reader? = null

        internal constructor(source: BufferedSource, charset: Charset) {
            this.source = source
            this.charset = charset
        }

        override fun read(cbuf: CharArray, off: Int, len: Int): Int {
            // Once closed, a read fails even if the delegate was never made.
            if (closed) throw IOException("Stream closed")

            var delegate = this.delegate
            if (delegate == null) {
                // readBomAsCharset consumes a leading byte order mark and returns its charset, or
                // else the given one, so the mark never reaches the caller.
                delegate = InputStreamReader(source.inputStream(), source.readBomAsCharset(charset))
                this.delegate = delegate
            }

            return delegate.read(cbuf, off, len)
        }

        /**
         * Closing the InputStreamReader also closes the source's stream and with it the source.
         * Before any read, the source is closed directly.
         */
        override fun close() {
            closed = true

            val delegate = this.delegate
            if (delegate != null) {
                delegate.close()
            } else {
                source.close()
            }
        }
    }

    private fun charset(): Charset {
        val contentType = contentType()
        // charset(default) returns UTF-8 when the type has no usable charset parameter, and the
        // elvis covers a missing content type.
        return contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
    }

    /**
     * Returns the response as a string decoded with the charset of the Content-Type header. If that
     * header is either absent or lacks a charset, this will attempt to decode the response body as
     * UTF-8. The source is closed afterwards.
     */

    @Throws(IOException::class)
    fun string(): String {
        // use closes the source even when decoding throws, so after this call the body cannot be
        // read again.
        return source().use { source -> source.readString(source.readBomAsCharset(charset())) }
    }

    override fun close() {
        // closeQuietly swallows checked exceptions thrown while closing.
        source().closeQuietly()
    }

    companion object {

        /**
         * Holds the source, type and length exactly as passed, and the length is never checked
         * against the bytes in the source.
         */
        private class SourceResponseBody : ResponseBody {

            val contentstype: MediaType?
            private val contentlength: Long
            val source: BufferedSource

            internal constructor(source: BufferedSource, contentType: MediaType?, contentLength: Long) {
                this.source = source
                this.contentstype = contentType
                this.contentlength = contentLength
            }

            override fun contentType(): MediaType? {
                return contentstype
            }

            override fun contentLength(): Long {
                return contentlength
            }

            override fun source(): BufferedSource {
                return source
            }
        }

        /** Returns a new response body that transmits this source. */
        @JvmStatic
        @JvmName("create")
        fun BufferedSource.asResponseBody(
            contentType: MediaType?,
            contentLength: Long
        ): ResponseBody = SourceResponseBody(this, contentType, contentLength)

        @JvmStatic
        @JvmName("create")
        fun String.toResponseBody(contentType: MediaType?): ResponseBody {
            var charset = Charsets.UTF_8
            var finalContentType = contentType
            // A type without a charset gets "; charset=utf-8" appended to match the UTF-8
            // encoding, so text/plain becomes text/plain; charset=utf-8. If that string fails to
            // parse, the type becomes null. A type with a charset keeps it and encodes with it.
            if (finalContentType != null) {
                val resolvedCharset = finalContentType.charset()
                if (resolvedCharset == null) {
                    finalContentType = "$finalContentType; charset=utf-8".toMediaTypeOrNull()
                } else {
                    charset = resolvedCharset
                }
            }
            val buffer = Buffer().writeString(this, charset)
            // The length is the encoded byte count, so "é" in UTF-8 gives 2 even though it is one
            // character.
            return buffer.asResponseBody(finalContentType, buffer.size)
        }


        @JvmStatic
        @JvmName("create")
        fun ByteArray.toResponseBody(contentType: MediaType? = null): ResponseBody {
            val buffer = Buffer().write(this)
            // The length is the array size. With the default null type, charset() later falls back
            // to UTF-8.
            return buffer.asResponseBody(contentType, this.size.toLong())
        }

        @Deprecated(
            "Moved to extension function. Put the 'content' argument first to fix Java",
            ReplaceWith("content.asResponseBody(contentType, contentLength)", "okhttp3.ResponseBody.Companion.asResponseBody"),
            level = DeprecationLevel.WARNING
        )
        /**
         * Takes content last for existing callers and forwards to asResponseBody.
         */
        @JvmStatic
        fun create(
            contentType: MediaType?,
            contentLength: Long,
            content: BufferedSource
        ): ResponseBody = content.asResponseBody(contentType, contentLength)


        @Deprecated(
            "Moved to extension function. Put the 'content' argument first to fix Java",
            ReplaceWith("content.toResponseBody(contentType)", "okhttp3.ResponseBody.Companion.toResponseBody"),
            level = DeprecationLevel.WARNING
        )
        /**
         * Takes content last and forwards to toResponseBody, which appends a UTF-8 charset when
         * the type has none.
         */
        @JvmStatic
        fun create(contentType: MediaType?, content: String): ResponseBody = content.toResponseBody(contentType)
    }
}
