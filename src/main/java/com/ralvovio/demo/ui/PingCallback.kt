package com.ralvovio.demo.ui

import android.os.Handler
import com.ralvovio.connect.Line
import com.ralvovio.demo.Function1
import kotlin.jvm.internal.Lambda

/**
 * Stores a measured ping on the line and refreshes it on the adapter.
 */
internal class PingCallback(
    private val line: Line,
    private val adapter: LineListActivity.LineAdapter,
) : Lambda<Unit>(1), Function1<Long, Unit> {

    override fun invoke(ping: Long) {
        line.ping = ping
        line.pingState = Line.LineCompanion.TestState.Finish
        Handler().post { adapter.updateItem(line) }
    }
}
