package com.ralvovio.demo.clash

import com.ralvovio.demo.ClashCoreBridge
import com.ralvovio.demo.ProxyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.Subscriber

internal class ClashMeasureDelayClosure1x1(
    private val clash: Clash,
    private val emitter: Subscriber<in Map<String, Long>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            val lineHealth = ClashCoreBridge.instance.healthCheck(clash.currentGroup)
            lineHealth.await()

            val result = HashMap<String, Long>()

            val lines = ClashCoreBridge.instance.queryGroup(clash.currentGroup, ProxyMode.Default)
            lines.proxies.forEach {
                val name = it.name
                val latency = it.delay
                // Latencies outside 0..32767 count as failed
                val ms = if (latency < 0 || latency > 0x7FFF) -1 else it.delay
                result[name] = ms.toLong()
            }

            emitter.onNext(result)
            emitter.onCompleted()
        }
    }
}
