package com.ralvovio.demo

class ResultFactory(private val target: StateHolder<Any, Any, Any>) : Function0<StateHolder.Builder<Any, Any, Any>> {
  override fun invoke(): StateHolder.Builder<Any, Any, Any> = StateHolder.Builder(target)
}

/** A holder of three kinds of state; its [Builder] starts from an existing holder. */
class StateHolder<A, B, C> {
    class Builder<A, B, C>(val source: StateHolder<A, B, C>)
}
