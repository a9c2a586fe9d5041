/*
 * Exposes an internal coroutines Symbol as a unique sentinel; suppressions permit the access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

import kotlinx.coroutines.internal.Symbol

@JvmField
val NO_DECISION: Any = Symbol("NO_DECISION")
