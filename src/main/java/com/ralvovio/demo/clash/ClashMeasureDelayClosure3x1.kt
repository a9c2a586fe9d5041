package com.ralvovio.demo.clash

import com.ralvovio.demo.ClashCoreBridge
import com.ralvovio.demo.ProxyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rx.OooO00o

internal class ClashMeasureDelayClosure3x1(
    private val clash: Clash,
    private val name: String,
    private val emitter: OooO00o<in Long>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            val lineHealth = ClashCoreBridge.core.healthCheck(clash.currentGroup)
            lineHealth.await()
            clash.measuring = false

            val lines = ClashCoreBridge.core.proxyGroup(clash.currentGroup, ProxyMode.Default)
            lines.OooO00o().forEach {
                val latency = it.OooO00o()
                // Latencies outside 0..32767 count as failed
                val ms = if (latency < 0 || latency > 0x7FFF) -1 else it.OooO00o()
                val lineName = it.OooO0O0()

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
