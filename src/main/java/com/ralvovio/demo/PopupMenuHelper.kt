package com.ralvovio.demo

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

/** A popup menu anchored to a view. */
class PopupMenuHelper(context: Context, anchor: View) {

    private val popupMenu = PopupMenu(context, anchor)

    fun getMenuInflater(): MenuInflater = popupMenu.menuInflater

    fun getMenu(): Menu = popupMenu.menu

    fun show() = popupMenu.show()

    fun setOnItemClick(listener: (MenuItem) -> Boolean) {
        popupMenu.setOnMenuItemClickListener { listener(it) }
    }
}
