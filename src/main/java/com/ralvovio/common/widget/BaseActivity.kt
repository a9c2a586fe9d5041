package com.ralvovio.common.widget

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvovio.demo.R

/** The base of the app's activities. */
open class BaseActivity : AppCompatActivity() {

    /** This activity, for code inside listeners and lambdas. */
    fun self(): Activity = this

    /** Makes the layout's toolbar, when it has one, the action bar. */
    fun initToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.let { setSupportActionBar(it) }
    }
}
