package com.ralvovio.demo

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.ui.ParentActivity
import java.lang.ref.WeakReference

/** Follows the main screen for its pages: the login gate of their actions and their messages. */
object FragmentTracker {

    private var mainActivity: WeakReference<Activity>? = null

    fun track(activity: Activity) {
        mainActivity = WeakReference(activity)
    }

    /** A page shown or resumed: the main screen followed is the page's activity. */
    fun trackDisplay(fragment: Fragment) {
        fragment.activity?.let(::track)
    }

    fun trackResume(fragment: Fragment) = trackDisplay(fragment)

    /** Once connected, the ad for the next connect is loaded ahead. */
    fun trackConnected(fragment: Fragment) = ConnectAdController.preloadConnectedAd(fragment)

    /** No page lifts the expired-plan limit: this build offers no unlock. */
    fun isUnlocked(fragment: Fragment): Boolean = false

    /** Runs the action once the user is signed in; opens the sign-in screen first when not. */
    fun checkLoginThen(activity: ParentActivity?, action: () -> Unit) {
        activity?.observeUser(ErrorConsumer { action() })
    }

    fun showMessage(activity: ParentActivity?, message: String) {
        activity ?: return
        MessageDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
