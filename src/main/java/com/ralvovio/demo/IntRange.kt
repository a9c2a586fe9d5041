/*
 * Defines a closed Int range with step 1 on top of the library's IntProgression. The suppressions
 * allow access to its constructor. All empty ranges are equal and hash to -1; other ranges match
 * on both ends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    companion object {

        /**
         * IntRange(1, 0) is empty because first > last, and getEmpty returns this one shared
         * instance.
         */
        private val EMPTY = IntRange(1, 0)

        fun getEmpty(): IntRange {
            return EMPTY
        }

    }

    val endInclusive: Int
        get() = last

    val start: Int
        get() = first

    operator fun contains(i: Int): Boolean {
        return first <= i && i <= last
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other is IntRange -> (isEmpty() && other.isEmpty()) ||
                    (first == other.first && last == other.last)
            else -> false
        }
    }

    override fun hashCode(): Int {
        return when {
            isEmpty() -> -1
            else -> this.first * 31 + this.last
        }
    }

    override fun isEmpty(): Boolean {
        return first > last
    }

    override fun toString(): String {
        return "$first..$last"
    }

}
