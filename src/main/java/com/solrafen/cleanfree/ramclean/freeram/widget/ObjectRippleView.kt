/*
 * Draws three stroked rings spaced a third of a cycle apart. Each ring grows from initialRadius to
 * half the smaller side and fades to clear as it goes. A repeating two-second animation drives one
 * shared phase and redraws on every frame.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Rings that keep growing from initialRadius (px) to the view's edge and fade as they grow, in
 * color, once startRipple is called.
 */
class ObjectRippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var initialRadius = 0
    var color = Color.WHITE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var animator: ValueAnimator? = null
    private var phase = 0f

    fun startRipple() {
        // Cancelling first keeps a second call from running two animators at once.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val maxRadius = minOf(width, height) / 2f
        paint.strokeWidth = resources.displayMetrics.density * 2
        for (ring in 0 until RINGS) {
            // For example, phase 0.5 puts the rings at 0.5, 0.83 and 0.17 of the way out, with
            // alpha 127, 42 and 212.
            val fraction = (phase + ring.toFloat() / RINGS) % 1f
            // setColor also sets the alpha from color, so it has to run before the fade alpha is
            // applied.
            paint.color = color
            paint.alpha = ((1 - fraction) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, initialRadius + (maxRadius - initialRadius) * fraction, paint)
        }
    }

    private companion object {
        const val RINGS = 3
    }
}
