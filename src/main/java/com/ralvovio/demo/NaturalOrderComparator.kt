/*
 * Orders values by their own compareTo; reversed returns the standard reverse-order comparator.
 */
package com.ralvovio.demo

internal object NaturalOrderComparator: Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = reverseOrder()
}
