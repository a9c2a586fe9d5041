/*
 * Shortcuts for fragment view-binding delegates and for view lookups that return null when no view
 * has the id.
 */
package com.ralvovio.demo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ralvovio.common.FragmentViewBindingDelegate

fun <T : ViewBinding> Fragment.viewBinding(
    bindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, bindingFactory)

/**
 * findView takes its type from the caller; the next two fix it.
 */
fun <T : View> View.findView(resId: Int): T? = findViewById(resId)
fun View.findImageView(resId: Int): ImageView? = findViewById(resId)
fun View.findTextView(resId: Int): TextView? = findViewById(resId)
