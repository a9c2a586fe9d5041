/*
 * Base class for fixed-capacity ring-buffer queues. The buffer length is rounded up to a power of
 * two, so a running index maps to a slot with a bit mask instead of modulo. Subclasses supply
 * offer, poll and size on top of these slot helpers.
 */
package com.ralvovio.demo;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

import rx.internal.util.unsafe.Pow2;

abstract class BoundedArrayQueue<E> extends AbstractQueue<E> {
    protected final int mask;

    protected final AtomicReferenceArray<E> buffer;

    public BoundedArrayQueue(int capacity) {
        // For example, a capacity of 5 becomes 8 with mask 7, so index 13 maps to slot 5.
        int pow2Capacity = Pow2.roundToPowerOfTwo(capacity);
        mask = pow2Capacity - 1;
        buffer = new AtomicReferenceArray<E>(pow2Capacity);
    }

    protected final int index(long producerIndex) {
        return mask & (int) producerIndex;
    }

    protected final E elementAt(int index) {
        return getElement(buffer, index);
    }

    protected final void setElement(AtomicReferenceArray<E> buffer, int index, E value) {
        // lazySet makes an ordered store whose visibility to other threads may be delayed.
        buffer.lazySet(index, value);
    }

    protected final E getElement(AtomicReferenceArray<E> buffer, int index) {
        return buffer.get(index);
    }

    @Override
    public void clear() {
        // Polling stops only when poll returns null and isEmpty also reports true.
        while (poll() != null || !isEmpty()) {
            ;
        }
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    protected final int maskIndex(long index, int mask) {
        return (int) index & mask;
    }

}
