package com.ralvovio.demo

import java.util.Locale

/** Byte counts as short text: "512 B", "1.5 KB", "2.0 MB/s". */
object TrafficFormatter {
    fun formatTotal(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        val units = arrayOf("KB", "MB", "GB", "TB")
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.ROOT, "%.1f %s", value, units[unit])
    }

    fun formatSpeed(bytesPerSecond: Long): String = formatTotal(bytesPerSecond) + "/s"
}
