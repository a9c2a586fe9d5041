package com.ralvovio.presentation.vm

/** What a view model hands its screen: loading, then the data or the failure. */
sealed class Resource<out T> {
    class Loading<out T> : Resource<T>()

    class Success<out T>(val data: T?) : Resource<T>()

    class Failure<out T>(val throwable: Throwable) : Resource<T>()
}
