/*
 * Subscribes to RxBus level events for the screen's lifetime and calls the onVipStateChanged hook
 * on the main thread; bindToLifecycle ends the subscription. Subclasses override the hook, which
 * does nothing by default.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.RxBus
import com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand
import io.reactivex.android.schedulers.AndroidSchedulers

/** Base of the VIP features' screens: onVipStateChanged runs when a verified purchase changes the user's level. */
abstract class BasePayActivity : BaseActivity() {

    open fun onVipStateChanged() {
    }

    override fun registerRxBus() {
        RxBus.getDefault().toObservable(UserLevelStateCommand::class.java)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onVipStateChanged() }
    }
}
