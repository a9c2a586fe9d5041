package com.ralvovio.demo

/** List helpers. */
object ArrayUtils {
    fun <T> asList(vararg items: T): List<T> = items.toList()

    fun <T> toList(items: Collection<T>): List<T> = ArrayList(items)
}
