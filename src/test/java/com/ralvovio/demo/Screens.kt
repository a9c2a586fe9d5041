package com.ralvovio.demo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Ends what a test started, so that nothing of it runs in the next test: the screens it builds
 * through [build] or [open] are closed (paused, stopped, destroyed: their windows go and their
 * pages stop their timers), the windows of dialogs left showing are removed as the system removes
 * a destroyed screen's windows, and the main looper runs what that posted. A screen built another
 * way and left alive fails the test.
 */
open class Screens : ExternalResource() {
    private val built = mutableListOf<ActivityController<*>>()

    fun <T : Activity> build(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { built += it }

    /** Builds the screen and takes it to resumed and visible. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = build(type, intent).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, for work that the app does on other threads. */
    fun waitFor(done: () -> Boolean) {
        for (attempt in 1..100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    override fun after() {
        built.asReversed().forEach { it.close() }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.window!!.run { windowManager.removeViewImmediate(decorView) } }
        idle()
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        val alive = Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }
        check(alive.isEmpty()) { "screens left alive (build them through Screens): $alive" }
    }
}
