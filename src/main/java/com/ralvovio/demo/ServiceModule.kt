package com.ralvovio.demo

/** The module that [ProviderFactory] and [ServiceIdFactory] provide from: one [Service] for the process. */
object ServiceModule {
    private val instance = Service()

    @JvmStatic
    fun provideService(): Service = instance

    @JvmStatic
    fun service(): Service = instance
}

class Service
