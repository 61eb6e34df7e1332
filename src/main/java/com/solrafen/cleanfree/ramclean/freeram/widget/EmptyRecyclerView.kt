/*
 * Switches between the list and a separate empty view by item count. Every adapter set here gets
 * the observer, and each change, insert or remove reruns updateEmptyView, so at any time only one
 * of the two views is visible.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that shows its empty view instead of itself while its adapter has no rows. */
class EmptyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var emptyView: View? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The old adapter is unregistered first, so its changes no longer drive this view.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // Having no adapter counts as empty.
        val empty = (adapter?.itemCount ?: 0) == 0
        // Without an empty view, an empty list still hides itself.
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        visibility = if (empty) View.GONE else View.VISIBLE
    }
}
