package com.ralvovio.demo

/**
 * Creates a [SimpleLock] instance.
 * @param locked initial state of the lock.
 */
@Suppress("FunctionName")
public fun createLock(locked: Boolean = false): SimpleLock = SimpleLockImpl(locked)

private val NO_OWNER = Marker("NO_OWNER")
private val ALREADY_LOCKED = Marker("ALREADY_LOCKED_BY_OWNER")
