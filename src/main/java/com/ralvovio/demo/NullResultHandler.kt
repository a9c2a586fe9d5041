package com.ralvovio.demo

class NullResultHandler : ResultHandler<Void?>(null) {
    override fun handle(source: HandlerContext): HandlerResult {
        return source.factory().nullResult()
    }
}

/** Handles a [HandlerContext] with the [value] it was made with. */
abstract class ResultHandler<T>(val value: T) {
    abstract fun handle(source: HandlerContext): HandlerResult
}

interface HandlerContext {
    fun factory(): ResultMaker
}

/** Makes the results that a [ResultHandler] gives back. */
interface ResultMaker {
    fun nullResult(): HandlerResult
}

interface HandlerResult
