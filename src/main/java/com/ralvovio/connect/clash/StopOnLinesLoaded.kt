package com.ralvovio.connect.clash

import com.ralvovio.connect.Line

internal class StopOnLinesLoaded(
    private val freeLineEmpty: Boolean,
    private val impl: ConnectProviderClashImpl
) : (MutableList<Line>) -> Unit {
    override fun invoke(lines: MutableList<Line>) {
        if (freeLineEmpty) {
            impl.connect()
        }
    }
}
