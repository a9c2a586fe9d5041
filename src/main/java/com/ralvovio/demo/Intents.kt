package com.ralvovio.demo

/** The profile broadcasts that the VPN service's ConfigurationModule reloads on ("uuid" extra). */
object Intents {
    val ACTION_PROFILE_SELECTED: String
        get() = AppContextHolder.context.packageName + ".intent.action.PROFILE_SELECTED"
    val ACTION_PROFILE_UPDATED: String
        get() = AppContextHolder.context.packageName + ".intent.action.PROFILE_UPDATED"
}
