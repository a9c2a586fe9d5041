package com.ralvovio.demo

import android.view.View

/** While the value is missing (its load failed), a tap on the view loads it again. */
fun track(view: View, value: Any?, reload: () -> Unit) {
    if (value == null) view.setOnClickListener { reload() } else view.setOnClickListener(null)
}
