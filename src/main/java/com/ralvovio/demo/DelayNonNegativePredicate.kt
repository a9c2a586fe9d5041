/*
 * Rejects negative delays, including the -1 that FailureToMinusOneDelay substitutes for a failed
 * probe.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.entity.HostEntity

object DelayNonNegativePredicate : Function1<HostEntity, Boolean> {
    override fun invoke(entity: HostEntity): Boolean = entity.delay >= 0
}
