package com.ralvovio.demo.ui

import com.ralvovio.demo.Function1
import kotlin.jvm.internal.Lambda

/**
 * Forwards a long result to the wrapped callback.
 */
internal class LongForwarder(
    private val target: Function1<Long, Unit>,
) : Lambda<Unit>(1), Function1<Long, Unit> {

    override fun invoke(value: Long) {
        target.invoke(value)
    }
}
