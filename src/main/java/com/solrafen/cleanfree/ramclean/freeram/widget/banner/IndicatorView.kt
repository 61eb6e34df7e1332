/*
 * Measures itself to fit count dots of the given radius and gap, and draws them left to right,
 * with the dot at the selected index in the selector colour. Setters that change the size request
 * a layout; colour setters only redraw. An index outside 0 until count highlights no dot.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/** One dot per banner page, the current page's dot in the selector colour. Sizes are in dp. */
class IndicatorView(context: Context) : View(context) {
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radius = 3f * density
    private var spacing = 6f * density
    private var color = 0x66FFFFFF
    /**
     * 0xFFFFFFFF is beyond the range of Int, so Kotlin types it as Long; toInt keeps the bits as
     * an Int colour.
     */
    private var selectorColor = 0xFFFFFFFF.toInt()
    private var count = 0
    private var selected = 0

    fun setIndicatorRadius(radiusDp: Float): IndicatorView? = apply { radius = radiusDp * density; requestLayout() }

    fun setIndicatorSpacing(spacingDp: Int): IndicatorView? = apply { spacing = spacingDp * density; requestLayout() }

    fun setIndicatorColor(color: Int): IndicatorView? = apply { this.color = color; invalidate() }

    fun setIndicatorSelectorColor(color: Int): IndicatorView? = apply { selectorColor = color; invalidate() }

    fun setCount(count: Int) {
        this.count = count
        requestLayout()
    }

    fun setSelectedPosition(position: Int) {
        selected = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, three dots with radius 6 px and spacing 12 px need 3·12 + 2·12 = 60 px; no
        // dots need 0.
        val width = if (count == 0) 0f else count * 2 * radius + (count - 1) * spacing
        setMeasuredDimension(width.toInt() + paddingLeft + paddingRight, (2 * radius).toInt() + 2 * paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == selected) selectorColor else color
            // Centres step by one diameter plus the spacing: 6, 30 and 54 px in the example, after
            // the left padding.
            canvas.drawCircle(paddingLeft + radius + i * (2 * radius + spacing), radius, radius, paint)
        }
    }
}
