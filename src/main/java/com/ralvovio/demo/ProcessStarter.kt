package com.ralvovio.demo

/** The main process's start, after the Application is set up; the app hands it no work of its own. */
class ProcessStarter private constructor() {

    fun start() {
    }

    companion object {
        @JvmField
        val instance = ProcessStarter()
    }
}
