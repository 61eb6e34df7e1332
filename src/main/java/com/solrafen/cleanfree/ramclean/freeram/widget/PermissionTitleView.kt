/*
 * Builds a section heading: it inflates its layout into itself and writes the given title once, at
 * construction. No setter exists, so the title cannot change afterwards.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.solrafen.cleanfree.ramclean.freeram.R

/** A section title of the permission centre. */
@SuppressLint("ViewConstructor")
class PermissionTitleView(context: Context, title: String) : FrameLayout(context) {
    init {
        // With attachToRoot true, the layout's root is added as this frame's child, so
        // findViewById on the frame finds the text view.
        LayoutInflater.from(context).inflate(R.layout.view_permission_title, this, true)
        findViewById<TextView>(R.id.tv_permission_section).text = title
    }
}
