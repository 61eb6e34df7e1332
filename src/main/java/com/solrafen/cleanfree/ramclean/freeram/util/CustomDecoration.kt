/*
 * Draws a drawable divider above each row of a vertical RecyclerView, or to the left of each row
 * in a horizontal one. hasDivider decides per child and is shared by two steps. getItemOffsets
 * reserves the drawable's intrinsic size, and onDraw paints into that same space, so the gap and
 * the drawing always agree. Adapter position 0 never gets a divider. Without a drawable or an
 * adapter, no row gets one.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** A divider drawn above the rows whose view type passes the filter (all rows without one). */
class CustomDecoration(context: Context, private val orientation: Int, @DrawableRes drawable: Int) :
    RecyclerView.ItemDecoration() {
    private val divider: Drawable? = ContextCompat.getDrawable(context, drawable)
    private var filter: ((Int) -> Boolean)? = null

    /**
     * The filter takes a row's view type and returns whether that row gets a divider.
     */
    fun setDividerFilter(filter: (Int) -> Boolean) {
        this.filter = filter
    }

    private fun hasDivider(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION (-1), which a view being removed reports, also lands here and gets no
        // divider.
        if (position <= 0 || divider == null) return false
        val type = parent.adapter?.getItemViewType(position) ?: return false
        return filter?.invoke(type) ?: true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: in a vertical list whose drawable has an intrinsic height of 2, every
        // qualifying row gets a top inset of 2 and all other rows get none.
        if (!hasDivider(parent, view)) outRect.setEmpty()
        else if (orientation == RecyclerView.VERTICAL) outRect.set(0, divider!!.intrinsicHeight, 0, 0)
        else outRect.set(divider!!.intrinsicWidth, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child)) continue
            val d = divider!!
            if (orientation == RecyclerView.VERTICAL) {
                // Spans the parent's width minus its padding and fills the inset that ends at the
                // child's top edge. The !! cannot fail here, because hasDivider already rejected a
                // null drawable.
                d.setBounds(parent.paddingLeft, child.top - d.intrinsicHeight, parent.width - parent.paddingRight, child.top)
            } else {
                d.setBounds(child.left - d.intrinsicWidth, parent.paddingTop, child.left, parent.height - parent.paddingBottom)
            }
            d.draw(canvas)
        }
    }
}
