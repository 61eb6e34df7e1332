/*
 * Gives the default style and styles 2 to 4 their own design_AB tag on top of NewVipView1's shared
 * layout and behaviour. Each subclass sets its tag after super.setupViews(). That call has already
 * written "1", so the order lets the subclass value win.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.content.Context
import android.util.AttributeSet

/** Subscription view of the default page style (remote vip_style outside 1..6). */
class NewVipView(context: Context?, attrs: AttributeSet? = null) : NewVipView1(context, attrs) {
    override fun setupViews() {
        super.setupViews()
        // Must come after super.setupViews(), which sets "1"; assigning before it would be
        // overwritten.
        design_AB = "0"
    }
}

/** Subscription view of page style 2. */
class NewVipView2(context: Context?, attrs: AttributeSet? = null) : NewVipView1(context, attrs) {
    override fun setupViews() {
        super.setupViews()
        design_AB = "2"
    }
}

/** Subscription view of page style 3. */
class NewVipView3(context: Context?, attrs: AttributeSet? = null) : NewVipView1(context, attrs) {
    override fun setupViews() {
        super.setupViews()
        design_AB = "3"
    }
}

/** Subscription view of page style 4. */
class NewVipView4(context: Context?, attrs: AttributeSet? = null) : NewVipView1(context, attrs) {
    override fun setupViews() {
        super.setupViews()
        design_AB = "4"
    }
}
