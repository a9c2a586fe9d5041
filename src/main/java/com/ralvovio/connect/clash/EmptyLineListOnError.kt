package com.ralvovio.connect.clash

import com.github.kr328.clash.model.ClashLine
import com.ralvovio.demo.xy1

internal object EmptyLineListOnError : (Throwable?) -> xy1<out List<ClashLine>> {
    override fun invoke(throwable: Throwable?): xy1<out List<ClashLine>> {
        return xy1.OooOOOo(ArrayList<ClashLine>())
    }
}
