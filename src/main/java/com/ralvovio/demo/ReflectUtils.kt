@file:JvmName("ReflectUtils")

package com.ralvovio.demo

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Null when there is no descriptor or caller, or when the caller's member is not a Constructor.
 */
fun <T> getConstructor(function: FunctionRef<out T>): Constructor<T>? {
    val descriptor = descriptorOf(function)  ?: return null
    val member = descriptor.caller?.member
    return member as? Constructor<T>
}

fun getJavaField(property: PropertyRef<*>): Field? {
    val descriptor = fieldDescriptorOf(property) ?: return null
    return descriptor.field
}

fun getJavaMethodOfProperty(property: PropertyRef<*>): Method? {
    return getJavaMethod(property.getter)
}

/**
 * Null when there is no descriptor or caller, or when the member is not a Method.
 */
fun getJavaMethod(function: FunctionRef<*>): Method? {
    val descriptor = descriptorOf(function)  ?: return null
    val member = descriptor.caller?.member
    return member as? Method
}

fun getJavaMethodOfFunction(property: LambdaRef<*>): Method? {
    return getJavaMethod(property.function)
}
