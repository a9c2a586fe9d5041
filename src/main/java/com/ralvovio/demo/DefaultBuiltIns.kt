/*
 * Provides Kotlin built-ins on a lock-based storage manager, creating their module unless told not
 * to; default is shared.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

class DefaultBuiltIns(installBuiltIns: Boolean = true) : KotlinBuiltIns(LockBasedStorageManager("DefaultBuiltIns")) {

    init {
        if (installBuiltIns) {
            createBuiltInsModule(false)
        }
    }

    companion object {
        val default = DefaultBuiltIns()
    }
}
