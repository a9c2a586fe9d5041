/*
 * Converts strings to bytes and back, always as UTF-8.
 */
package com.ralvovio.demo

fun String.toUtf8Bytes(): ByteArray = this.toByteArray(Charsets.UTF_8)

fun ByteArray.toUtf8String(): String = String(this, Charsets.UTF_8)
