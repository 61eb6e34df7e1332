/*
 * Builds and drives a plain view, not a fragment, that the caller places in its own dialog. The
 * constructor fills in the path and size. The add button switches to the added layout before
 * calling its listener, while the remove button only calls its listener, so the caller must call
 * resetView to switch back.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild

/**
 * The body of a file's dialog: its path and size, and "add to whitelist"; once added, the added
 * state with an undo button.
 */
class TrashAddWhiteListDialogHolder(activity: Activity, child: TrashChild) {
    val view: View = LayoutInflater.from(activity).inflate(R.layout.view_trash_add_white_list, null)
    var isAddedToWhiteList = false
    private val addButton = view.findViewById<TextView>(R.id.btn_white_add)
    private val addedLayout = view.findViewById<View>(R.id.layout_white_added)

    init {
        view.findViewById<TextView>(R.id.tv_white_path).text = child.path
        view.findViewById<TextView>(R.id.tv_white_size).text = StorageUtil.convertStorage(child.size)
    }

    fun setOnAddClickListener(listener: View.OnClickListener) {
        addButton.setOnClickListener {
            // The switch happens before the listener runs, so the listener sees the added state
            // already shown.
            addButton.visibility = View.GONE
            addedLayout.visibility = View.VISIBLE
            listener.onClick(it)
        }
    }

    fun setOnRemoveClickListener(listener: View.OnClickListener) {
        view.findViewById<View>(R.id.btn_white_remove).setOnClickListener(listener)
    }

    /** Back to the state before "add". */
    fun resetView() {
        addButton.visibility = View.VISIBLE
        addedLayout.visibility = View.GONE
    }
}
