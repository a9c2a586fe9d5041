package com.ralvovio.demo.ui

import com.ralvovio.demo.Function1
import com.ralvovio.demo.LambdaBase

/**
 * Forwards an int result to a callback that expects a long.
 */
internal class IntToLongForwarder(
    private val target: Function1<Long, Unit>,
) : LambdaBase<Unit>(1), Function1<Int, Unit> {

    override fun invoke(value: Int) {
        target.invoke(value.toLong())
    }
}
