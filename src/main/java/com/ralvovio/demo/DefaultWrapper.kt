package com.ralvovio.demo

open class DefaultWrapper : BaseWrapper()

/** The base [DefaultWrapper] names; nothing in the app gives it members. */
open class BaseWrapper
