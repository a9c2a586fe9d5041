package com.ralvovio.demo

interface Provider {

    fun provide(): Source
}
