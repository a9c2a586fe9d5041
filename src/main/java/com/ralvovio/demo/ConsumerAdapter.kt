/*
 * Wraps a string lambda so it can be called through invoke or accept; both pass the value straight
 * on.
 */
package com.ralvovio.demo

class ConsumerAdapter(private val consumer: (String) -> Unit) : Function1<String, Unit> {

    override fun invoke(value: String) = accept(value)

    fun accept(value: String) {
        consumer(value)
    }
}
