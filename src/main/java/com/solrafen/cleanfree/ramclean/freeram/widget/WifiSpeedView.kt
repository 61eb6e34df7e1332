/*
 * setSpeed turns a byte rate into a fill fraction and animates the shared fraction field toward
 * it, redrawing on each animation step. onDraw paints a faint full track and, over it, a white arc
 * of the same shape scaled by that fraction.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The speed test's gauge: a 270° arc filled by the speed on a log scale up to MAX_SPEED, moving
 * to each new speed in 300 ms.
 */
class WifiSpeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    companion object {
        /**
         * 104857600 bytes per second fills the whole arc, and any faster speed is held at a full
         * arc.
         */
        private const val MAX_SPEED = 100L * 1024 * 1024
        private const val SWEEP = 270f
    }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#33FFFFFF")
    }

    /**
     * The copy takes the track's style and cap; the stroke width is set on both paints in onDraw
     * because a copy does not follow later changes.
     */
    private val valuePaint = Paint(trackPaint).apply { color = Color.WHITE }

    private val bounds = RectF()

    private var fraction = 0f

    private var animator: ValueAnimator? = null

    /** Moves the gauge to speed (bytes per second). */
    fun setSpeed(speed: Long) {
        val target = if (speed <= 0L) 0f else
            (Math.log1p(speed.toDouble()) / Math.log1p(MAX_SPEED.toDouble())).toFloat().coerceIn(0f, 1f)
        // Cancelling first and starting from the current fraction lets a new speed take over
        // mid-move without a jump.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            duration = 300L
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = Math.min(width, height) / 12f
        trackPaint.strokeWidth = stroke
        valuePaint.strokeWidth = stroke
        // Insetting by one stroke width keeps the thick arc inside the view. For example, a
        // 240×240 view has stroke 20, size 220 and bounds from 10 to 230.
        val size = Math.min(width, height) - stroke
        bounds.set((width - size) / 2f, (height - size) / 2f, (width + size) / 2f, (height + size) / 2f)
        // Starting at 135° with a 270° sweep runs clockwise from lower left to lower right, so the
        // gap is at the bottom.
        canvas.drawArc(bounds, 135f, SWEEP, false, trackPaint)
        canvas.drawArc(bounds, 135f, SWEEP * fraction, false, valuePaint)
    }
}
