package com.ralvovio.connect.clash

import com.ralvovio.demo.xy1

internal class SentinelStringError(private val sentinel: String?) :
    (String?) -> xy1<out String?> {
    override fun invoke(value: String?): xy1<out String?> {
        if (value === sentinel) {
            return xy1.OooO0oO(NullPointerException())
        }
        return xy1.OooOOOo(value)
    }
}
