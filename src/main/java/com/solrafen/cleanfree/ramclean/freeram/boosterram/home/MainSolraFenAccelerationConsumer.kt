/*
 * Reacts to an acceleration refresh command by asking the activity to open MainSolraFenActivity
 * and then writing a log line.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.command.AccelerationRefreshCommand
import com.skyunion.android.base.utils.L
import io.reactivex.functions.Consumer

class MainSolraFenAccelerationConsumer(private val activity: MainSolraFenActivity) : Consumer<AccelerationRefreshCommand> {
    override fun accept(t: AccelerationRefreshCommand?) {
        // The command's contents are never read, and a null command is handled the same way.
        activity.openActivity(MainSolraFenActivity::class.java)
        L.log("service access 后台进程清理完成")
    }
}
