/*
 * Exposes an internal kotlin-reflect property's computeDelegateSource as a no-argument function
 * that yields a Member or null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralvovio.demo

import java.lang.reflect.Member
import kotlin.reflect.jvm.internal.KProperty2Impl

private class MemberInvoker(val target: KProperty2Impl<Any, Any, Any>) : Function0<Member?> {
    override fun invoke() = target.computeDelegateSource()
}
