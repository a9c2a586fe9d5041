package com.ralvovio.connect.clash

import com.ralvovio.connect.Line

internal class StopOnLinesLoaded(
    private val freeLineEmpty: Boolean,
    private val impl: ConnectProviderClashImpl
) : (List<Line>) -> Unit {
    override fun invoke(lines: List<Line>) {
        if (freeLineEmpty) {
            impl.connect()
        }
    }
}
