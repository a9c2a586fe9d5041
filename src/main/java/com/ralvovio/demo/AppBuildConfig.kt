package com.ralvovio.demo

/** Build-time switches. */
object AppBuildConfig {
    /** The flavour of panel client this build is (its store and account pages are the v2b ones). */
    const val CHANNEL = "v2b"

    /** Whether sign-up asks for an e-mail code when the remote config does not say. */
    const val CODE_REGISTER = false
}
