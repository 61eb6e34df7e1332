/*
 * On a lock-success command from RxBus, removes the sticky SetLockSuccessCommand and asks
 * MainFragment to refresh its lock state.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.command.SetLockSuccessCommand
import com.skyunion.android.base.RxBus
import io.reactivex.functions.Consumer

class LockSuccessConsumer(
    private val owner: MainFragment
): Consumer<SetLockSuccessCommand> {

    override fun accept(p: SetLockSuccessCommand?) {
        // The sticky event is removed first, whatever p holds, including null.
        RxBus.getDefault().removeStickyEvent(SetLockSuccessCommand::class.java)
        owner.refreshLockState()
    }

}
