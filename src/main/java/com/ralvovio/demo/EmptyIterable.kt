/*
 * Uses internal standard-library types to define an empty sequence: drop and take return the same
 * object, and its iterator yields nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

import kotlin.sequences.DropTakeSequence
import kotlin.collections.EmptyIterator

private object EmptyIterable : Sequence<Nothing>, DropTakeSequence<Nothing> {

    override fun drop(count: Int): EmptyIterable = EmptyIterable

    override fun take(count: Int): EmptyIterable = EmptyIterable

    override fun iterator(): Iterator<Nothing> = EmptyIterator
}
