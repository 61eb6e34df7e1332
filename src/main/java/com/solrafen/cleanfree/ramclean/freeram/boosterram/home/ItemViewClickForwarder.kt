/*
 * Set as a child view's click listener in a list row, so that a tap on the child runs the row's
 * own click listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Forwards a click on a child view to the item view, so both run the same click handling.
 */
internal class ItemViewClickForwarder(private val holder: BaseViewHolder?) : View.OnClickListener {

    override fun onClick(view: View) {
        // Does nothing when the holder or its item view is null.
        holder?.itemView?.callOnClick()
    }
}
