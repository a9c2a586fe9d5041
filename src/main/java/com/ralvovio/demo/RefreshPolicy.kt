package com.ralvovio.demo

/** Whether a call counts toward the next reload of the remote config: only for a signed-in user. */
object RefreshPolicy {
    fun shouldCount(): Boolean = UserManager.getInstance().isSignedIn()
}
