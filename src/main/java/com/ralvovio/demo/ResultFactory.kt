package com.ralvovio.demo

class ResultFactory(private val target: StateHolder<Any, Any, Any>) : Function0<StateHolder.Builder<Any, Any, Any>> {
  override fun invoke(): StateHolder.Builder<Any, Any, Any> = StateHolder.Builder(target)
}
