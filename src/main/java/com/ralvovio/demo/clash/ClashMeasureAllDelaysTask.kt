/*
 * Runs a health check on the clash's current group on the IO dispatcher, then reads that group's
 * proxies and emits a map from proxy name to delay in milliseconds before completing. Delays
 * outside the accepted range are reported as -1. invoke returns as soon as the coroutine is
 * launched, so the map arrives later.
 */
package com.ralvovio.demo.clash

import com.github.kr328.clash.core.model.ProxySort
import com.ralvovio.demo.ClashCoreBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscriber

internal class ClashMeasureAllDelaysTask(
    private val clash: Clash,
    private val emitter: Subscriber<in Map<String, Long>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            ClashCoreBridge.instance.healthCheck(clash.currentGroup).await()

            val result = HashMap<String, Long>()

            val lines = ClashCoreBridge.instance.queryGroup(clash.currentGroup, ProxySort.Default)
            lines.proxies.forEach {
                val name = it.name
                val latency = it.delay
                // Latencies outside 0..32767 count as failed
                val ms = if (latency < 0 || latency > 0x7FFF) -1 else it.delay
                // A proxy name seen twice keeps the later delay, since the map entry is
                // overwritten.
                result[name] = ms.toLong()
            }

            emitter.onNext(result)
            emitter.onCompleted()
        }
    }
}
