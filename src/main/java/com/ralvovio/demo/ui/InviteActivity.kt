/*
 * Shows the invite screen by inflating its layout; no other logic runs here.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import com.ralvovio.demo.LayoutIds

class InviteActivity : ParentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_invite)
    }
}
