/*
 * Ignores the list contents and sets the "_in" boolean to true whenever a list arrives, even an
 * empty one.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object InputFlagSetter : Function1<List<HostEntity>, Unit> {

    override fun invoke(value: List<HostEntity>) = markInputEnabled(value)

    fun markInputEnabled(list: List<HostEntity>) {
        RemoteConfigRepository.setBooleanValue("_in", true)
    }
}
