package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The premium-upgrade slot of the result screens. The premium issue (14) gives it its content;
 * until then it is an empty slot.
 */
class UpdateVipView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
