/*
 * Handles ad commands by asking the activity to refresh its ad state.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.ad.IGGAdCommand
import io.reactivex.functions.Consumer

class MainSolraFenAdCommandConsumer(private val activity: MainSolraFenActivity) : Consumer<IGGAdCommand> {

    override fun accept(adCommand: IGGAdCommand?) {}

    /**
     * The command argument is ignored, and the empty accept means subscribing does nothing.
     */
    fun handleAdCommand(adCommand: IGGAdCommand) {
        activity.refreshAdState()
    }
}
