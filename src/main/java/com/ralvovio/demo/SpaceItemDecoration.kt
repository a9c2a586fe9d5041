package com.ralvovio.demo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's items: [space] between items, [statusSpace] before the first and [bottomSpace]
 * after the last, along the given orientation.
 */
class SpaceItemDecoration(
    private val space: Int,
    private val orientation: Orientation,
    private val statusSpace: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    constructor(space: Int, statusSpace: Int = 0, bottomSpace: Int = 0) :
        this(space, Orientation.Vertical, statusSpace, bottomSpace)

    enum class Orientation { Vertical, Horizontal }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val before = if (position == 0) statusSpace else space
        val after = if (position == state.itemCount - 1) bottomSpace else 0
        if (orientation == Orientation.Vertical) {
            outRect.top = before
            outRect.bottom = after
        } else {
            outRect.left = before
            outRect.right = after
        }
    }
}
