/*
 * Handles the close of an insert ad for MainFragment. handle first checks that the activity is
 * alive and MainFragment.canShowInsertAd(owner) holds. It then clears the fragment's pending
 * insert-ad flag and resumes the fragment's flow.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.ad.ADTTInsertAdOnCloseCommand
import io.reactivex.functions.Consumer

class InsertAdClosedConsumer(
    private val owner: MainFragment
): Consumer<ADTTInsertAdOnCloseCommand> {

    fun handle(p: ADTTInsertAdOnCloseCommand?) {
        if (owner.activity == null || owner.activity!!.isFinishing) {
            return
        }
        if (!MainFragment.canShowInsertAd(owner)) {
            return
        }
        // The flag is cleared before resumeAfterInsertAd runs, so the resumed flow already sees no
        // insert ad pending.
        MainFragment.setInsertAdPending(owner, false)
        MainFragment.resumeAfterInsertAd(owner)
    }

    override fun accept(p: ADTTInsertAdOnCloseCommand?) {
    }

}
