package com.ralvovio.demo

/** The state of the VPN connection. */
enum class ConnectStatus {
    Idle, Connecting, Connected, Stopping, Stopped
}
