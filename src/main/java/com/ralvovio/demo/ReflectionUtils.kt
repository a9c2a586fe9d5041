/*
 * Reflection helpers that find, invoke and set members, swallowing access and invocation failures.
 */
package com.ralvovio.demo

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

fun Class<*>.findMethod(methodName: String): Method? {
    // Returns the first public method with that name, including inherited ones, whatever its
    // parameters.
    return methods.firstOrNull { it.name == methodName }
        ?.apply { isAccessible = true }
}

fun Method?.invokeMethod(receiver: Any, vararg args: Any?) {
    try {
        this?.invoke(receiver, *args)
    } catch (ignored: IllegalAccessException) {
    } catch (ignored: InvocationTargetException) {
    }
}

fun Field.setFieldValue(receiver: Any, value: Any) {
    try {
        set(receiver, value)
    } catch (ignored: IllegalAccessException) {
    }
}
