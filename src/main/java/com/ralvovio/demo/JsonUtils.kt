package com.ralvovio.demo

import com.alibaba.fastjson.JSON

/** JSON through fastjson; parse gives null for empty or malformed text. */
object JsonUtils {

    @JvmStatic
    fun <T> parse(text: String?, type: Class<T>): T? {
        if (text.isNullOrEmpty()) return null
        return try {
            JSON.parseObject(text, type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(text: String?, type: Class<T>): T? = parse(text, type)

    @JvmStatic
    fun <T> parseList(text: String?, type: Class<T>): List<T>? {
        if (text.isNullOrEmpty()) return null
        return try {
            JSON.parseArray(text, type)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun toJson(value: Any?): String = JSON.toJSONString(value)
}
