@file:JvmName("ClassLoaderScopes")

package com.ralvovio.demo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

// Scopes cached per class loader key, held weakly
private val cache: ConcurrentMap<ClassLoaderKey, WeakReference<ClassLoaderScope>> = ConcurrentHashMap()

fun forClass(type: Class<*>): ClassLoaderScope {
    val classloader = type.findClassLoader()
    val key = ClassLoaderKey(classloader)
    cache[key]?.let { ref ->
        ref.get()?.let { scope ->
            return scope
        }
        cache.remove(key, ref)
    }
    val newScope = ClassLoaderScope.create(classloader)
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
