package com.ralvovio.demo

object CollectionUtils {
    /** Newest first, as the reply list shows them under its header. */
    fun <T> prepareList(list: List<T>): List<T> = list.reversed()

    fun <T> lastOrNull(list: List<T>): T? = list.lastOrNull()
}
