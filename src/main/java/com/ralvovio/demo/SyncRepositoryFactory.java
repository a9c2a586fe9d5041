/*
 * Dagger factory that builds a SyncRepository from four injected dependencies: an executor, a
 * config store, a clock and an event logger. The generated graph obtains the factory through
 * create and calls get, which reads each provider and passes the values to newInstance.
 * newInstance also lets code build a repository directly from ready dependencies without
 * providers.
 */
package com.ralvovio.demo;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SyncRepositoryFactory implements Factory<SyncRepository> {

    private final Provider<Executor> executorProvider;
    private final Provider<ConfigStore> configProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<EventLogger> loggerProvider;

    public SyncRepositoryFactory(Provider<Executor> executorProvider,
                          Provider<ConfigStore> configProvider,
                          Provider<Clock> clockProvider,
                          Provider<EventLogger> loggerProvider) {
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Only stores the providers; none is queried until get is called.
     */
    public static SyncRepositoryFactory create(Provider<Executor> executorProvider,
                                        Provider<ConfigStore> configProvider,
                                        Provider<Clock> clockProvider,
                                        Provider<EventLogger> loggerProvider) {
        return new SyncRepositoryFactory(executorProvider, configProvider, clockProvider, loggerProvider);
    }

    /**
     * Fixes the argument order of the SyncRepository constructor in one place, for both get and
     * direct callers.
     */
    public static SyncRepository newInstance(Executor executor,
                                             ConfigStore configStore,
                                             Clock clock,
                                             EventLogger eventLogger) {
        return new SyncRepository(executor, configStore, clock, eventLogger);
    }

    @Override
    public SyncRepository get() {
        // Each call queries all four providers and constructs a new repository, so whether
        // dependencies are shared between calls depends on how those providers are scoped.
        return newInstance(executorProvider.get(),
                configProvider.get(),
                clockProvider.get(),
                loggerProvider.get());
    }
}
