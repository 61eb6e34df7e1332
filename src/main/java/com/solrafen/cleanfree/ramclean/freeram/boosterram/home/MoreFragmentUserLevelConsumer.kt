/*
 * Consumes UserLevelStateCommand events for a MoreFragment: each event is logged, then
 * MoreFragment.refreshVipState refreshes that fragment's VIP state, whatever the command contains.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

//恢复订阅:UserLevelStateCommand
internal class MoreFragmentUserLevelConsumer(private val fragment: MoreFragment) :
    Consumer<com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand> {
    override fun accept(userLevelStateCommand: com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand) {
        L.log("恢复订阅:UserLevelStateCommand111")
        MoreFragment.refreshVipState(fragment)
    }
}
