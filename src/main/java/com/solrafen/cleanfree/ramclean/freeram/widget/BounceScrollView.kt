/*
 * Detects a pull past the top or bottom of a ScrollView. While a finger is down, onOverScrolled
 * notes which edge clamped the scroll. When the finger lifts or the gesture is cancelled,
 * onTouchEvent reports that edge once to the BounceCallback and then forgets it. Scroll changes
 * from any cause are forwarded to OnScrollListenerAction.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A scroll view that tells when the user pulled past its top or bottom (a bounce), once the
 * finger is lifted; the edge glow takes the bounce colour.
 */
class BounceScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    fun interface BounceCallback {
        fun onBounce(atBottom: Boolean)
    }

    interface OnScrollListenerAction {
        fun onScroll()
    }

    private var bounceCallback: BounceCallback? = null
    private var scrollAction: OnScrollListenerAction? = null
    private var dragging = false
    /**
     * Null means no bounce in the current gesture; true means the bottom edge, false the top.
     */
    private var bouncedAtBottom: Boolean? = null

    fun setBounceColor(color: Int) {
        // setEdgeEffectColor exists from Android 10 (Q); older versions keep the default glow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setEdgeEffectColor(color)
        }
    }

    fun setBounceCallback(callback: BounceCallback?) {
        bounceCallback = callback
    }

    fun setOnScrollListenerAction(action: OnScrollListenerAction?) {
        scrollAction = action
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        if (clampedY && dragging) {
            // A clamp at the top leaves the position at 0 and a clamp at the bottom leaves it
            // positive, so scrollY > 0 means the bottom. The last clamp of a gesture wins.
            bouncedAtBottom = scrollY > 0
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollAction?.onScroll()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // MOVE also sets dragging, because the scroll view may take over a gesture whose DOWN
            // went to a child.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> dragging = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Reported only if a clamp happened during this gesture.
                bouncedAtBottom?.let { bounceCallback?.onBounce(it) }
                bouncedAtBottom = null
            }
        }
        return super.onTouchEvent(ev)
    }
}
