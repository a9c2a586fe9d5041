package com.ralvovio.demo

import android.app.Application

/** Holds the Application for the services that are looked up from code without a Context. */
class ServiceLocator private constructor() {

    private var application: Application? = null

    fun attach(application: Application) {
        this.application = application
    }

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun instance(): ServiceLocator? = instance
    }
}
