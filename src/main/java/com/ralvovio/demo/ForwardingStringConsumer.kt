/*
 * Exposes a string lambda through both invoke and forward; each call hands the value straight to
 * consumer.
 */
package com.ralvovio.demo

class ForwardingStringConsumer(private val consumer: (String) -> Unit) : Function1<String, Unit> {

    override fun invoke(value: String) = forward(value)

    fun forward(value: String) {
        consumer(value)
    }
}
