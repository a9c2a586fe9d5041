// Stand-in for the isVisible extension of androidx.core:core-ktx (androidx.core.view, View.kt), which is
// not served here: true when the view is VISIBLE; setting it makes the view VISIBLE or GONE.
@file:JvmName("ViewKt")

package androidx.core.view

import android.view.View

inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
