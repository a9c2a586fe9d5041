package com.ralvovio.demo.clash

import android.net.VpnService

/**
 * The VPN service that Clash.connect starts. Starting, the foreground notification and stopping on
 * the stop broadcast come with the connect part (issue 10).
 */
class TunService : VpnService()
