/*
 * Returns its argument unchanged, so as an Rx filter only true passes.
 */
package com.ralvovio.demo.utils

import com.ralvovio.demo.Function1

internal object BooleanIdentity : Function1<Boolean, Boolean> {
    override fun invoke(loggedIn: Boolean): Boolean = loggedIn
}
