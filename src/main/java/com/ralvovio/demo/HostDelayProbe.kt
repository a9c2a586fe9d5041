package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object HostDelayProbe : Function1<String, xy1<out HostEntity>> {
    override fun invoke(host: String): xy1<out HostEntity> =
        DelayTester.testDelay(host, 1)
            .Oooo00O(FailureToMinusOneDelay)
            .OooOo00(DelayedHostEntityFactory(host))
}
