package com.ralvovio.demo

/**
 * The constructor is protected, so only subclasses such as UnsignedLongValue create instances.
 */
abstract class ConstantValue<out T> protected constructor(value: T) : Option<T>(value)
