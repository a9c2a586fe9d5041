package com.ralvovio.demo

/**
 * App-wide settings. The panel host list is the system property "demo.panel.hosts" (comma-separated
 * base URLs); when it is set it replaces the built-in default host list, so a run can point the app
 * at a panel of its own (the server stand-in on 127.0.0.1).
 */
class AppSettings private constructor() {

    /** Calls between two reloads of the remote config (RemoteConfigRepository.refreshIfNeeded). */
    fun getRefreshThreshold(): Int = 20

    fun getPanelHosts(): String? = System.getProperty(PANEL_HOSTS)?.takeIf { it.isNotEmpty() }

    companion object {
        const val PANEL_HOSTS = "demo.panel.hosts"

        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
