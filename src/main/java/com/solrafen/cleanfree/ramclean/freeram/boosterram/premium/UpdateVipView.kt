package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The "upgrade to premium" card of the result pages. */
class UpdateVipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
