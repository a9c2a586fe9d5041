package com.ralvovio.demo.clash

import com.ralvovio.demo.xy1

internal object ClashPostLoadProfileClosure : (Throwable) -> xy1<out Unit> {
    override fun invoke(p1: Throwable): xy1<out Unit> {
        return xy1.OooO0o()
    }
}
