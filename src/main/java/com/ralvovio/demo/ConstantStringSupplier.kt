/*
 * Maps any Long, such as a timer tick, to the fixed value, which may be null.
 */
package com.ralvovio.demo

class ConstantStringSupplier(private val value: String?) : Function1<Long, String?> {
    override fun invoke(delay: Long): String? = value
}
