/*
 * Restarts the app when a restart command arrives on the bus.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.command.RestartAppCommand
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

class MainSolraFenRestartConsumer(private val activity: MainSolraFenActivity) : Consumer<RestartAppCommand> {
    override fun accept(cmd: RestartAppCommand?) {
        L.log("RestartAppCommand")
        // The sticky event is removed before the restart, so later subscribers do not get the same
        // restart command again.
        RxBus.getDefault().removeStickyEvent(RestartAppCommand::class.java)
        activity.restartApp()
    }

}
