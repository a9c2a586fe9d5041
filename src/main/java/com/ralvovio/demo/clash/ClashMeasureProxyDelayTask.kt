package com.ralvovio.demo.clash

import com.github.kr328.clash.core.model.ProxySort
import com.ralvovio.demo.ClashCoreBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscriber

internal class ClashMeasureProxyDelayTask(
    private val clash: Clash,
    private val name: String,
    private val emitter: Subscriber<in Long>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            ClashCoreBridge.instance.healthCheck(clash.currentGroup).await()

            val lines = ClashCoreBridge.instance.queryGroup(clash.currentGroup, ProxySort.Default)
            // Waiters are answered and the run ends under one lock, so a waiter that comes late measures anew
            synchronized(clash.measureTasks) {
                clash.measuring = false
                lines.proxies.forEach {
                    val latency = it.delay
                    // Latencies outside 0..32767 count as failed
                    val ms = if (latency < 0 || latency > 0x7FFF) -1 else it.delay
                    val lineName = it.name

                    if (lineName == name) {
                        emitter.onNext(ms.toLong())
                        emitter.onCompleted()
                    }

                    // Also answer any pending requests waiting for this line
                    clash.measureTasks.remove(lineName)?.let { emitter ->
                        emitter.onNext(ms.toLong())
                        emitter.onCompleted()
                    }
                }
            }
        }
    }
}
