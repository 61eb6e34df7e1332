/*
 * Gives each single-span grid cell a bottom gap and side gaps chosen by its column, so the three
 * cells of a row end up the same width with equal gaps between them.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in the 3-column picture grids whose full-width day or group headers restart the
 * columns: firstColumn and secondColumn hold the adapter positions of the pictures in those
 * columns; every other picture is in the third. Headers get no side gaps.
 */
class ImageCleanGridDecoration(
    private val space: Int,
    private val firstColumn: ArrayList<Int>,
    private val secondColumn: ArrayList<Int>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val params = view.layoutParams
        if (position == RecyclerView.NO_POSITION ||
            (params is GridLayoutManager.LayoutParams && params.spanSize > 1)) {
            return
        }
        val column = when (position) {
            in firstColumn -> 0
            in secondColumn -> 1
            else -> 2
        }
        // For example, with space 30: column 0 gets 0 and 20, column 1 gets 10 and 10, and column
        // 2 gets 20 and 0. Every cell loses 20 px, and neighbouring cells are 30 apart.
        outRect.left = column * space / 3
        outRect.right = space - (column + 1) * space / 3
        outRect.bottom = space
    }
}
