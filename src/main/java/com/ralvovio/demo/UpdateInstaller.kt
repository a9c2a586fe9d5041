package com.ralvovio.demo

import android.app.Activity

/** The app's update steps. */
object UpdateInstaller {

    /**
     * Makes the main screen the home of its task: when screens lie under it, it is started again
     * with them cleared; as the task's root it stays as it is.
     */
    fun navigateHome(activity: Activity) {
        if (activity.isTaskRoot) return
        Navigator.toHome(activity, true)
    }
}
