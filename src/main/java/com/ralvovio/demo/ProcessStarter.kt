package com.ralvovio.demo

/** Work that the main process starts once, after the Application is set up. */
class ProcessStarter private constructor() {

    private val tasks = mutableListOf<() -> Unit>()
    private var started = false

    fun register(task: () -> Unit) {
        if (started) task() else tasks.add(task)
    }

    fun start() {
        if (started) return
        started = true
        tasks.forEach { it() }
        tasks.clear()
    }

    companion object {
        @JvmField
        val instance = ProcessStarter()
    }
}
