package com.ralvovio.demo.utils

import com.ralvovio.demo.Function1

internal object BooleanIdentity : Function1<Boolean, Boolean> {
    override fun invoke(p1: Boolean): Boolean = p1
}
