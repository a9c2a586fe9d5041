package com.ralvovio.demo

import java.lang.reflect.Member

private class MemberInvoker(val target: MemberHolder<Any, Any, Any>) : Function0<Member?> {
    override fun invoke() = target.member()
}
