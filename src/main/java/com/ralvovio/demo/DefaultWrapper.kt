package com.ralvovio.demo

open class DefaultWrapper : BaseWrapper()
