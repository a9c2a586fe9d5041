package com.ralvovio.demo

/** Writes a debug line to the app's log. */
fun logD(message: String) = Logger.log(message)
