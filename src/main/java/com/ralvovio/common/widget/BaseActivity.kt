package com.ralvovio.common.widget

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/** The base of the app's activities. */
open class BaseActivity : AppCompatActivity() {

    /** This activity, for code inside listeners and lambdas. */
    fun self(): Activity = this
}
