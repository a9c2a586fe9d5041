package com.ralvovio.demo

/**
 * A [BaseCheck] that also reports whether it is attached.
 */
interface ReadyCheck : BaseCheck {
    val isAttached: Boolean
}

/** The check that [ReadyCheck] extends; nothing in the app gives it members. */
interface BaseCheck
