@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.MutexImpl

/**
 * Creates a [Mutex] instance.
 * @param locked initial state of the lock.
 */
@Suppress("FunctionName")
public fun createLock(locked: Boolean = false): Mutex = MutexImpl(locked)

private val NO_OWNER = Symbol("NO_OWNER")
private val ALREADY_LOCKED = Symbol("ALREADY_LOCKED_BY_OWNER")
