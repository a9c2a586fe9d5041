package com.ralvovio.demo

/** String helpers. */
object ListUtils {

    @JvmStatic
    fun <T> of(vararg items: T): List<T> = items.toList()

    /** The first value that is not null or empty, else "". */
    @JvmStatic
    fun firstNonEmpty(vararg values: String?): String = values.firstOrNull { !it.isNullOrEmpty() } ?: ""

    /** The values that are not null, one after another. */
    @JvmStatic
    fun join(vararg values: String?): String = values.filterNotNull().joinToString("")

    /** True for a null or empty collection. */
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(value: Array<*>?): Boolean = value.isNullOrEmpty()

    /** The number in the string, or 0 when it holds none. */
    @JvmStatic
    fun toInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
}
