package com.ralvovio.demo.clash

import com.ralvovio.demo.ClashCoreBridge
import com.ralvovio.demo.ProxyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.OooO00o

internal class ClashMeasureDelayClosure1x1(
    private val clash: Clash,
    private val emitter: OooO00o<in Map<String, Long>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            val lineHealth = ClashCoreBridge.core.healthCheck(clash.currentGroup)
            lineHealth.await()

            val result = HashMap<String, Long>()

            val lines = ClashCoreBridge.core.proxyGroup(clash.currentGroup, ProxyMode.Default)
            lines.OooO00o().forEach {
                val name = it.OooO0O0()
                val latency = it.OooO00o()
                // Latencies outside 0..32767 count as failed
                val ms = if (latency < 0 || latency > 0x7FFF) -1 else it.OooO00o()
                result[name] = ms.toLong()
            }

            emitter.onNext(result)
            emitter.onCompleted()
        }
    }
}
