package com.ralvovio.demo

class NullStringGuard(private val expected: String?) : Function1<String?, xy1<out String?>> {
    override fun invoke(value: String?): xy1<out String?> =
        if (value === expected) xy1.OooO0oO(NullPointerException()) else xy1.OooOOOo(value)
}
