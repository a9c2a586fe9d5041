package com.ralvovio.demo

val pattern: fn2
  get() = PATTERN

private val PATTERN = fn2("[^*&%\\n\\r/]+")
