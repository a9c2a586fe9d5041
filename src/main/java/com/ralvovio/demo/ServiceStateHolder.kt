package com.ralvovio.demo

/** The bound remote service, or null while it is not bound. */
class ServiceStateHolder<T> {
    @Volatile
    var value: T? = null
}
