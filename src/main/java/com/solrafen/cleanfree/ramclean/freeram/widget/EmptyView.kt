/*
 * Builds an empty-state placeholder in code: an image and a centred text stacked in a vertical
 * LinearLayout, which is itself centred in this RelativeLayout. The setters change the picture,
 * text, colours and gap after construction. setPicAndTxt swaps only the picture and text, so any
 * colour and size set by setTxt stay.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** Shown in place of an empty list: a picture above a line of text, centred. */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val picView = ImageView(context)
    private val txtView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(picView)
            addView(txtView)
        }
        // WRAP_CONTENT with CENTER_IN_PARENT keeps the column at its own size and in the middle of
        // whatever size this view is given.
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
    }

    /** Gap between the picture and the text, in px. */
    fun setSpace(space: Int) {
        (txtView.layoutParams as LinearLayout.LayoutParams).topMargin = space
        // The cast holds because init put txtView inside the LinearLayout column. The new margin
        // only takes effect after a layout pass, which is why one is requested.
        txtView.requestLayout()
    }

    fun setBgColor(@ColorRes color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    fun setPic(@DrawableRes pic: Int) {
        picView.setImageResource(pic)
    }

    /** The text, its colour and its size in sp. */
    fun setTxt(@StringRes txt: Int, @ColorRes color: Int, size: Float) {
        txtView.setText(txt)
        txtView.setTextColor(ContextCompat.getColor(context, color))
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setPicAndTxt(@DrawableRes pic: Int, @StringRes txt: Int) {
        setPic(pic)
        txtView.setText(txt)
    }
}
