package com.ralvovio.demo

/** Build-time switches. */
object AppBuildConfig {
    /** Whether sign-up asks for an e-mail code when the remote config does not say. */
    const val CODE_REGISTER = false
}
