package com.ralvovio.demo

import android.os.IBinder
import kotlin.reflect.KClass

object BinderInterfaceHelper {
    /** The interface behind a binder of this process (the binder object implements it). */
    fun <T : Any> unwrap(binder: IBinder, cls: KClass<T>): T =
        cls.java.cast(binder) ?: throw IllegalArgumentException("Not a ${cls.java.name}")
}
