/*
 * Probes one host through DelayTester and emits a HostEntity. onErrorReturn runs before map, so a
 * failed probe still yields an entity with delay -1 instead of an error.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity
import rx.Observable

object HostDelayProbe : Function1<String, Observable<out HostEntity>> {
    override fun invoke(host: String): Observable<out HostEntity> =
        DelayTester.testDelay(host, 1)
            .onErrorReturn(FailureToMinusOneDelay)
            .map(DelayedHostEntityFactory(host))
}
