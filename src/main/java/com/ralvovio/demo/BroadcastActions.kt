package com.ralvovio.demo

/** The broadcasts between the app and its VPN service, in the app's own namespace. */
class BroadcastActions private constructor() {
    private val prefix: String
        get() = AppContextHolder.context.packageName + ".intent.action."

    val stop: String get() = prefix + "REQUEST_STOP"
    val running: String get() = prefix + "CLASH_STARTED"
    val stopped: String get() = prefix + "CLASH_STOPPED"
    val stoppedWithReason: String get() = prefix + "CLASH_STOPPED_WITH_REASON"
    val profileChanged: String get() = prefix + "PROFILE_CHANGED"
    val profileLoaded: String get() = prefix + "PROFILE_LOADED"

    companion object {
        @JvmField
        val instance = BroadcastActions()

        fun actionStopped() = instance.stopped
        fun actionStarted() = instance.running
        fun actionStoppedWithReason() = instance.stoppedWithReason
        fun actionProfileChanged() = instance.profileChanged
        fun actionProfileLoaded() = instance.profileLoaded
    }
}
