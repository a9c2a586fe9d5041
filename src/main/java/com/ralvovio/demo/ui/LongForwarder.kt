package com.ralvovio.demo.ui

import com.ralvovio.demo.Function1
import com.ralvovio.demo.LambdaBase

/**
 * Forwards a long result to the wrapped callback.
 */
internal class LongForwarder(
    private val target: Function1<Long, Unit>,
) : LambdaBase<Unit>(1), Function1<Long, Unit> {

    override fun invoke(value: Long) {
        target.invoke(value)
    }
}
