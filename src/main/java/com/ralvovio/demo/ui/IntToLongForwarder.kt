package com.ralvovio.demo.ui

import com.ralvovio.demo.Function1
import kotlin.jvm.internal.Lambda

/**
 * Forwards an int result to a callback that expects a long.
 */
internal class IntToLongForwarder(
    private val target: Function1<Long, Unit>,
) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(value: Int) {
        target.invoke(value.toLong())
    }
}
