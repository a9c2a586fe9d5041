/*
 * Abstract one-argument function over Throwable that also requires a nullable handleError.
 */
package com.ralvovio.demo

abstract class ErrorHandler : Function1<Throwable, Unit> {
    abstract fun handleError(error: Throwable?)
}
