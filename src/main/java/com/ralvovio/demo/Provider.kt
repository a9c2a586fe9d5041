package com.ralvovio.demo

interface Provider {

    fun provide(): Source
}

/** What a [Provider] provides; nothing in the app gives it members. */
interface Source
