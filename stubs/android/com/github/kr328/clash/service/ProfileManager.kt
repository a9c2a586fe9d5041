/*
 * Stand-in for the Clash service's profile manager client (com.github.kr328.clash.service
 * .ProfileManager of Clash for Android, not served). The app creates one and keeps it; nothing calls it.
 */
package com.github.kr328.clash.service

import android.content.Context

class ProfileManager(val context: Context)
