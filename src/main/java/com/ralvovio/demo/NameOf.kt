package com.ralvovio.demo

/** The full name of a class. */
fun getNameOf(type: Class<*>): String = type.name
