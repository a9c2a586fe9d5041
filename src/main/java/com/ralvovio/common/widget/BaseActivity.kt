package com.ralvovio.common.widget

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvovio.demo.ResourceIds

/** The base of the app's activities. */
open class BaseActivity : AppCompatActivity() {

    /** This activity, for code inside listeners and lambdas. */
    fun self(): AppCompatActivity = this

    /** Makes the layout's toolbar the action bar, with an up arrow that closes the screen. */
    fun initToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIds.toolbar) ?: return
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /** Once the content is set, its toolbar (if the layout has one) becomes the action bar. */
    override fun onContentChanged() {
        super.onContentChanged()
        initToolbar()
    }

    /** Shows the title in the layout's toolbar, made the action bar. */
    fun setToolbarTitle(title: String?) {
        initToolbar()
        supportActionBar?.title = title
    }

    /** Hides the soft keyboard when a view holds the focus. */
    fun hideKeyboardIfNeeded() {
        val focused = currentFocus ?: return
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
