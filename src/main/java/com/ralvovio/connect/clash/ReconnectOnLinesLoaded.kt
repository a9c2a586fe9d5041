/*
 * Callback for a loaded list of lines; it connects the given implementation only if autoConnect is
 * true.
 */
package com.ralvovio.connect.clash

import com.ralvovio.connect.Line

internal class ReconnectOnLinesLoaded(
    private val autoConnect: Boolean,
    private val impl: ConnectProviderClashImpl
) : (List<Line>) -> Unit {
    /**
     * The lines are ignored, so every call, even with an empty list, acts alike.
     */
    override fun invoke(lines: List<Line>) {
        if (autoConnect) {
            impl.connect()
        }
    }
}
