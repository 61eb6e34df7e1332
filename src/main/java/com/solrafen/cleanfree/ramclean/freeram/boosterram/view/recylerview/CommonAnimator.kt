package com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview

import androidx.recyclerview.widget.DefaultItemAnimator

/** The item animation the app's lists share: rows fade in and out, changed rows do not flash. */
class CommonAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
