@file:JvmName("ClassLoaderScopes")

package com.ralvovio.demo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeModuleData
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt

// RuntimeModuleData's companion, a static field that Kotlin cannot name past its nested class of the same name
private val moduleDataFactory = RuntimeModuleData::class.java.getField("Companion").get(null) as RuntimeModuleData.Companion

// Scopes cached per class loader key, held weakly
private val cache: ConcurrentMap<ClassLoaderKey, WeakReference<RuntimeModuleData>> = ConcurrentHashMap()

fun forClass(type: Class<*>): RuntimeModuleData {
    val classloader = ReflectClassUtilKt.getSafeClassLoader(type)
    val key = ClassLoaderKey(classloader)
    cache[key]?.let { ref ->
        ref.get()?.let { scope ->
            return scope
        }
        cache.remove(key, ref)
    }
    val newScope = moduleDataFactory.create(classloader)
    try {
        while (true) {
            val oldRef = cache.putIfAbsent(key, WeakReference(newScope))
            if (oldRef == null) return newScope
            val oldScope = oldRef.get()
            if (oldScope != null) return oldScope
            cache.remove(key, oldRef)
        }
    } finally {
        key.updateLoader(null) // clear the loader held by the key
    }
}

/**
 * A class loader as a cache key: held weakly, equal by identity; the strong reference it starts with
 * keeps the loader alive until [updateLoader] drops it (kotlin-reflect's own box is not public).
 */
private class ClassLoaderKey(classLoader: ClassLoader) {
    private val ref: WeakReference<ClassLoader> = WeakReference(classLoader)
    private val identityHashCode: Int = System.identityHashCode(classLoader)
    private var temporaryStrongRef: ClassLoader? = classLoader

    fun updateLoader(classLoader: ClassLoader?) {
        temporaryStrongRef = classLoader
    }

    override fun equals(other: Any?) = other is ClassLoaderKey && ref.get() === other.ref.get()

    override fun hashCode() = identityHashCode

    override fun toString() = ref.get()?.toString() ?: "<null>"
}
