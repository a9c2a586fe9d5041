package com.ralvovio.common.cache

import android.content.Context
import com.alibaba.fastjson.JSON
import java.io.File

/** Objects kept as JSON files under the app's cache directory, one file a key. */
class DiskCache(context: Context) {

    private val dir = File(context.cacheDir, "disk_cache")

    operator fun <T> get(key: String, type: Class<T>): T? {
        val file = File(dir, key)
        if (!file.isFile) return null
        return try {
            JSON.parseObject(file.readText(), type)
        } catch (e: Exception) {
            null
        }
    }
}
