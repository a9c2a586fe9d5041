package com.ralvovio.demo

/** The Clash service's Binder interface as RemoteServiceConnector holds it: its profile manager. */
interface IRemoteService {
    fun profile(): ProfileManager
}
