/*
 * Gives each cell left and right offsets that split spacing across the columns so every gap
 * between columns is spacing wide and the outer edges get none, and puts spacing above every row
 * but the first.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even spacing between the cells of a grid with spanCount columns (no outer edge). */
class GridItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that has no adapter position gets no offset.
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // With spacing 30 and spanCount 3, columns 0, 1 and 2 get left 0, 10, 20 and right 20, 10,
        // 0, so each gap is 20 + 10 = 30 and the outer edges stay 0.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        // Positions 0 to spanCount - 1 are the first row and have no top gap.
        if (position >= spanCount) outRect.top = spacing
    }
}
