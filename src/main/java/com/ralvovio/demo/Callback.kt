package com.ralvovio.demo

/**
 * A piece of work handed over to run later, with no argument and no result.
 */
fun interface Callback {
    fun call()
}
