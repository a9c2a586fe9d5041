package com.ralvovio.demo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** A child view of a row by its id, or null when the row has none of that type. */
object ViewFinder {
    fun findView(view: View, id: Int): View? = view.findViewById(id)

    fun findTextView(view: View, id: Int): TextView? = view.findViewById(id) as? TextView

    fun findImageView(view: View, id: Int): ImageView? = view.findViewById(id) as? ImageView
}
