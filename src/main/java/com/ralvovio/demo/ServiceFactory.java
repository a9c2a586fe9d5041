package com.ralvovio.demo;

import java.util.concurrent.Executor;

/**
 * Builds a SyncRepository from four providers. Nothing is cached, so each get() builds a new
 * instance.
 */
public final class ServiceFactory implements BindingFactory<SyncRepository> {

    private final ValueProvider<Executor> executorProvider;
    private final ValueProvider<ConfigStore> configProvider;
    private final ValueProvider<Clock> clockProvider;
    private final ValueProvider<EventLogger> loggerProvider;

    public ServiceFactory(ValueProvider<Executor> executorProvider,
                          ValueProvider<ConfigStore> configProvider,
                          ValueProvider<Clock> clockProvider,
                          ValueProvider<EventLogger> loggerProvider) {
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
        this.loggerProvider = loggerProvider;
    }

    public static ServiceFactory create(ValueProvider<Executor> executorProvider,
                                        ValueProvider<ConfigStore> configProvider,
                                        ValueProvider<Clock> clockProvider,
                                        ValueProvider<EventLogger> loggerProvider) {
        return new ServiceFactory(executorProvider, configProvider, clockProvider, loggerProvider);
    }

    /**
     * Argument order must match the SyncRepository constructor: executor, config store, clock,
     * then logger.
     */
    public static SyncRepository newInstance(Executor executor,
                                             ConfigStore configStore,
                                             Clock clock,
                                             EventLogger eventLogger) {
        return new SyncRepository(executor, configStore, clock, eventLogger);
    }

    @Override
    public SyncRepository get() {
        // Every provider is queried on each call, so each repository gets whatever the providers
        // return at that moment.
        return newInstance(executorProvider.get(),
                configProvider.get(),
                clockProvider.get(),
                loggerProvider.get());
    }
}
