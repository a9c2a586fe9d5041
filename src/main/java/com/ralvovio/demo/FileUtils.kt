package com.ralvovio.demo

import java.io.File

/** File helpers of the VPN part. */
object FileUtils {
    fun resolve(dir: File, name: String): File = File(dir, name)

    fun writeText(file: File, text: String) = file.writeText(text)

    /** Deletes the file or the directory with everything in it. */
    fun clean(file: File) = file.deleteRecursively()

    fun read(file: File): ByteArray = file.readBytes()

    fun write(file: File, content: ByteArray) = file.writeBytes(content)
}
