@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.internal.Symbol

/**
 * Doubly linked node for concurrent lists; _next and _prev change only through the atomic field
 * updaters below, apart from the initial prev.
 */
abstract class LinkedListNode<N : LinkedListNode<N>>(prev: N?) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    private val nextRaw: Any?
        get() = _next

    val isTail: Boolean
        get() = getNext() == null

    abstract val isRemoved: Boolean

    fun clearPrev() {
        prevUpdater.lazySet(this, null)
    }

    private fun findPrevAlive(): N? {
        var curr: N? = getPrev()
        while (true) {
            if (curr == null) return null
            if (!curr.isRemoved) return curr
            curr = prevUpdater[curr] as N?
        }
    }

    private fun findNextAlive(): N {
        val next = getNext()
        // removeSelf checks isTail before calling this, so the next node is expected to be
        // non-null.
        var curr: N = next!!
        while (true) {
            if (!curr.isRemoved) return curr
            // Stops at the last node even if that node is removed.
            curr = curr.getNext() ?: return curr
        }
    }

    fun getNext(): N? {
        val nextOrMarker = nextRaw
        // A removed node's _next holds ListMarkers.removed, so it reads as having no next node,
        // the same as a tail.
        return if (nextOrMarker === ListMarkers.removed) null else nextOrMarker as N?
    }

    fun getPrev(): N? {
        return prevUpdater[this] as N?
    }

    fun markRemoved(): Boolean {
        // Succeeds only while _next is still null, so only a tail node can be marked, and only
        // once.
        return nextUpdater.compareAndSet(this, null, ListMarkers.removed)
    }

    /**
     * Unlinks this node by joining the nearest alive node before it with the nearest alive node after it.
     * Repeats while either of these neighbours turned out to be removed as well.
     */
    fun removeSelf() {
        if (isTail) return
        while (true) {
            val prev = findPrevAlive()
            val next: N = findNextAlive()

            // Point the next alive node back to prev, unless its _prev has already been cleared
            while (true) {
                val oldPrev = prevUpdater[next]
                // A cleared _prev stays null; otherwise it is pointed at prev, which may itself be
                // null.
                if (prevUpdater.compareAndSet(next, oldPrev, if (oldPrev == null) null else prev)) break
            }
            prev?.let {
                nextUpdater[prev] = next
            }

            // Retry while a chosen neighbour has been removed meanwhile, so the links never settle
            // on a dead node.
            if (next.isRemoved && !next.isTail) continue
            if (prev != null && prev.isRemoved) continue
            break
        }
    }

    // Returns `false` if next node was already set (by a concurrent computation)
    fun setNextIfAbsent(next: N): Boolean {
        return nextUpdater.compareAndSet(this, null, next)
    }


    companion object {
        @Suppress("CANNOT_CHECK_FOR_ERASED")
        private val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(
            LinkedListNode::class.java,
            Any::class.java,
            "_next"
        )

        @Suppress("CANNOT_CHECK_FOR_ERASED")
        private val prevUpdater = AtomicReferenceFieldUpdater.newUpdater(
            LinkedListNode::class.java,
            Any::class.java,
            "_prev"
        )
    }

}

/** The mark that a removed node holds as its next, kotlinx.coroutines' CLOSED symbol. */
private object ListMarkers {
    val removed = Symbol("CLOSED")
}
