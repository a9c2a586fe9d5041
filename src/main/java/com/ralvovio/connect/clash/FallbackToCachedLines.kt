package com.ralvovio.connect.clash

import com.github.kr328.clash.model.ClashLine
import com.ralvovio.connect.Line
import com.ralvovio.demo.xy1

internal class FallbackToCachedLines(
    private val clashLines: List<ClashLine>,
    private val impl: ConnectProviderClashImpl
) : (Throwable?) -> xy1<out List<Line>> {
    override fun invoke(throwable: Throwable?): xy1<out List<Line>> {
        return impl.loadBundledLines(clashLines)
    }
}
