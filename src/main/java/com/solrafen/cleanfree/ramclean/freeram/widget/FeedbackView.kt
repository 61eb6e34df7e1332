/*
 * Inflates the feedback button and shows or hides its red dot from one stored flag. Once
 * setCountNull stores the flag, the dot stays gone, since nothing here clears it.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R

/** The title-bar feedback button; its red dot shows until feedback has been opened once. */
class FeedbackView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val label: View
    private val dot: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_feedback, this, true)
        label = findViewById(R.id.tv_feedback_label)
        dot = findViewById(R.id.v_feedback_dot)
    }

    fun refreshCount() {
        // The dot keeps its layout visibility until this runs. An unset flag reads as false, so
        // the dot shows.
        dot.visibility = if (SPHelper.getInstance().getBoolean(KEY_OPENED, false)) View.GONE else View.VISIBLE
    }

    fun setRightViewVisibility(visible: Boolean) {
        // Only the label is hidden; the dot is left as it is.
        label.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Feedback was opened: the dot goes. */
    fun setCountNull() {
        SPHelper.getInstance().putBoolean(KEY_OPENED, true)
        refreshCount()
    }

    private companion object {
        const val KEY_OPENED = "feedback_view_opened"
    }
}
