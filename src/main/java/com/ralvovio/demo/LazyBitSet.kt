/*
 * Records which serial descriptor element indices are done, one bit each, and hands out the rest
 * lowest first. set marks an index. nextBit finds the lowest clear bit and marks it, then returns
 * it only if readIfAbsent accepts it; otherwise it keeps searching, and it returns -1 when none
 * remain. Indices 0..63 sit in firstWord and later ones in words, which nextBit scans only after
 * firstWord is full.
 */
package com.ralvovio.demo

import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class LazyBitSet @PublishedApi internal constructor(
    private val descriptor: SerialDescriptor,
    private val readIfAbsent: (SerialDescriptor, Int) -> Boolean
) {
    // Bits for indices 0..63; bits past the element count are preset to 1.
    private var firstWord: Long
    // Bits for indices from 64 upward, one word per 64 elements.
    private val words: LongArray

    init {
        val elementsCount = descriptor.elementsCount
        if (elementsCount <= Long.SIZE_BITS) {
            // On the JVM a shift by 64 acts as a shift by 0, hence the explicit zero; with 3
            // elements, only bits 0..2 stay clear.
            firstWord = if (elementsCount == Long.SIZE_BITS) 0L else -1L shl elementsCount
            words = EMPTY_WORDS
        } else {
            firstWord = 0L
            words = allocateWords(elementsCount)
        }
    }

    fun set(index: Int) {
        if (index < Long.SIZE_BITS) {
            firstWord = firstWord or (1L shl index)
        } else {
            setBitInWords(index)
        }
    }

    fun nextBit(): Int {
        val elementsCount = descriptor.elementsCount
        while (firstWord != -1L) {
            // Inverting turns the lowest clear bit into the lowest set bit.
            val bitIndex = (firstWord).inv().countTrailingZeroBits()
            firstWord = firstWord or (1L shl bitIndex)
            if (readIfAbsent(descriptor, bitIndex)) return bitIndex
        }
        if (elementsCount > Long.SIZE_BITS) {
            return nextClearBitInWords()
        }
        return -1
    }

    private fun setBitInWords(index: Int) {
        // Word 0 here starts at index 64, so index 70 is words[0] bit 6.
        words[(index ushr 6) - 1] = words[(index ushr 6) - 1] or (1L shl (index and 0x3f))
    }

    private fun nextClearBitInWords(): Int {
        val wordsSize = words.size
        for (wordIndex in 0 until wordsSize) {
            var word = words[wordIndex]
            val baseBitIndex = (wordIndex + 1) * Long.SIZE_BITS
            while (word != -1L) {
                val bitIndex = (word).inv().countTrailingZeroBits()
                word = word or (1L shl bitIndex)
                val absoluteBitIndex = baseBitIndex + bitIndex
                if (readIfAbsent(descriptor, absoluteBitIndex)) {
                    words[wordIndex] = word
                    return absoluteBitIndex
                }
            }
            words[wordIndex] = word
        }
        return -1
    }

    private fun allocateWords(elementsCount: Int): LongArray {
        // For 130 elements, 129 ushr 6 gives 2 words, and in the last word only indices 128 and
        // 129 stay clear.
        val words = LongArray((elementsCount - 1) ushr 6)
        val bitsInLastWord = elementsCount and 0x3f
        if (bitsInLastWord != 0) {
            words[words.lastIndex] = -1L shl bitsInLastWord
        }
        return words
    }

    companion object {
        private val EMPTY_WORDS = LongArray(0)
    }
}
