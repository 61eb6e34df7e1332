/*
 * Wraps a ViewPager2 and keeps an optional IndicatorView in step with it. The dot count is read
 * from the adapter whenever setIndicator or setAdapter runs. The selected dot follows the pager
 * through a page callback registered at construction.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** Pages swiped sideways (a ViewPager2) with an optional dot indicator at the bottom. */
class Banner(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    private var indicator: IndicatorView? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.setSelectedPosition(position)
            }
        })
    }

    fun setIndicator(indicator: IndicatorView?): Banner? {
        // Any previous indicator is taken out of the layout, so only one is shown.
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        indicator?.let {
            // It is added after the pager, so the frame draws it on top, at the bottom centre.
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
            // With no adapter yet, the count is 0 until setAdapter runs.
            it.setCount(pager.adapter?.itemCount ?: 0)
        }
        return this
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        pager.adapter = adapter
        indicator?.setCount(adapter?.itemCount ?: 0)
        // Sets the selected dot to the pager's current page at once, without waiting for the next
        // page change.
        indicator?.setSelectedPosition(pager.currentItem)
    }

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        pager.registerOnPageChangeCallback(callback)
    }
}
