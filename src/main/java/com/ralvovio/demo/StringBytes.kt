package com.ralvovio.demo

fun String.toUtf8Bytes(): ByteArray = this.toByteArray(TextCharsets.UTF_8)

fun ByteArray.toUtf8String(): String = String(this, TextCharsets.UTF_8)
