/*
 * Handles a SnapShotOpenCommand from the bus for the more page. Type 1 reveals the recycle-bin tab
 * and makes it the shown panel through MoreFragment's companion helpers. Any other type opens the
 * settings screen from the fragment's activity.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.command.SnapShotOpenCommand
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import io.reactivex.functions.Consumer

internal class MoreFragmentSnapshotOpenConsumer(private val fragment: MoreFragment) : Consumer<SnapShotOpenCommand> {
    override fun accept(snapShotOpenCommand: SnapShotOpenCommand) {
        // Type 1 shows the trash tab and switches to it; any other type opens the settings screen.
        if (snapShotOpenCommand.type == 1) {
            // Making the tab visible does not switch panels; selectTab below does that.
            MoreFragment.setTrashVisible(fragment, true)
            // Stores the trash tab as selected first, so the next line reads it back and selects
            // the trash tab.
            MoreFragment.setSelectedTab(fragment, R.id.tab_trash)
            // If the view is gone, selectTab returns before storing anything. The trash tab is
            // still kept by setSelectedTab, so initView applies it when the view is made again.
            MoreFragment.selectTab(fragment, MoreFragment.getSelectedTab(fragment))
        } else {
            IntentUtil.openSettings(fragment.activity)
        }
    }
}
