package com.ralvovio.demo

class HeaderBlockReader(private val source: h9) {
    // Byte budget shared by all header lines read from the source
    private var bytesRemaining: Long = HEADER_LIMIT

    fun readHeaders(): mr0 {
        val headers = mr0.OooO00o()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) {
                return headers.OooO0o0()
            }
            headers.OooO0OO(line)
        }
    }

    fun readLine(): String {
        val line = source.Oooo0o(bytesRemaining)
        bytesRemaining -= line.length.toLong()
        return line
    }

    companion object {
        private const val HEADER_LIMIT: Long = 256 * 1024
    }
}
