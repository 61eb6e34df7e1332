/*
 * Refreshes the activity's VIP state whenever a user level command arrives.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.data.UserLevelStateCommand
import io.reactivex.functions.Consumer

class MainSolraFenUserLevelConsumer(private val activity: MainSolraFenActivity) : Consumer<UserLevelStateCommand> {
    override fun accept(userLevel: UserLevelStateCommand?) {
        // The command's contents are ignored, and the refresh is always called with false.
        activity.refreshVipState(false)
    }
}
