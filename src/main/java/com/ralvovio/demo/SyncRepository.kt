package com.ralvovio.demo

import java.util.concurrent.Executor

/**
 * What [SyncRepositoryFactory] builds: the executor, config store, clock and logger it is given, in that
 * order. Nothing in the app reads them yet.
 */
class SyncRepository(
    val executor: Executor,
    val configStore: ConfigStore,
    val clock: Clock,
    val eventLogger: EventLogger
)

interface ConfigStore

interface Clock

interface EventLogger
