/*
 * Maps Kotlin reflection objects back to their Java constructor, field, getter, setter or method
 * through kotlin-reflect internals, and is exposed to Java as ReflectUtils. Each returns null when
 * the object is not kotlin-reflect's implementation, has no caller, or its member is of another
 * kind.
 */
@file:JvmName("ReflectUtils")

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl

fun <T> getConstructor(function: KFunction<out T>): Constructor<T>? {
    val descriptor = function.asKCallableImpl()  ?: return null
    val member = descriptor.caller?.member
    // A KFunction for an ordinary method yields a Method member, so the safe cast gives null here.
    return member as? Constructor<T>
}

fun getJavaField(property: KProperty<*>): Field? {
    val descriptor = property.asKPropertyImpl() ?: return null
    return descriptor.javaField
}

fun getJavaGetter(property: KProperty<*>): Method? {
    return getJavaMethod(property.getter)
}

fun getJavaMethod(function: KFunction<*>): Method? {
    val descriptor = function.asKCallableImpl()  ?: return null
    val member = descriptor.caller?.member
    return member as? Method
}

fun getJavaSetter(property: KMutableProperty<*>): Method? {
    return getJavaMethod(property.setter)
}
