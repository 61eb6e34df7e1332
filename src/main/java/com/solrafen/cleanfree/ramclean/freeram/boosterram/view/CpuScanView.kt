package com.solrafen.cleanfree.ramclean.freeram.boosterram.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.skyunion.android.base.coustom.view.CircleProgressBar
import com.solrafen.cleanfree.ramclean.freeram.R
import kotlin.math.roundToInt

/**
 * The power-saving scan gauge: a ring filling with the scan's progress (0..100), the app being
 * scanned under it, and a tip while permissions for a full scan are missing.
 */
class CpuScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val ring = CircleProgressBar(context, null)
    private val percentView = TextView(context)
    private val scanningView = TextView(context)
    private val tipView = TextView(context)
    private var released = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (160 * resources.displayMetrics.density).roundToInt()
        val gauge = FrameLayout(context)
        gauge.addView(ring, FrameLayout.LayoutParams(size, size))
        percentView.textSize = 28f
        gauge.addView(percentView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(gauge)
        listOf(percentView, scanningView, tipView).forEach { it.setTextColor(Color.WHITE) }
        addView(scanningView)
        tipView.setText(R.string.PowerSaving_Permission_Tip)
        addView(tipView)
        setProgress(0f)
    }

    fun setProgress(progress: Float) {
        ring.progress = progress.roundToInt()
        percentView.text = "${ring.progress}%"
    }

    /** Without the permissions only what is running is scanned, and the tip says so. */
    fun setPermissionGranted(granted: Boolean) {
        tipView.visibility = if (granted) View.GONE else View.VISIBLE
    }

    fun showScanningApp(packageName: String) {
        if (!released) {
            scanningView.text = packageName
        }
    }

    /** The scan is over: nothing more is shown on the gauge. */
    fun release() {
        released = true
        scanningView.text = ""
    }
}
