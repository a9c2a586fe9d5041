/*
 * Subclassable kotlin-reflect ConstantValue holding one value, built only by subclasses.
 */
package com.ralvovio.demo

abstract class ConstantValue<T> protected constructor(value: T) : kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue<T>(value)
