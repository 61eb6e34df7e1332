/*
 * Home prompt about intruder snapshots. "View" closes it and opens the snapshot screen, while
 * cancel only closes it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.content.Intent
import android.view.View
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct

/** Someone failed to unlock a locked app and was photographed (find_intruder): view opens the snapshots. */
class SnapshotPopupDialog : HomeTipDialog() {
    override fun initView(view: View) {
        titleText = getString(R.string.home_snapshot_title)
        contentText = getString(R.string.home_snapshot_content)
        confirmText = getString(R.string.home_snapshot_view)
        cancelText = getString(R.string.permission_cancel)
        // Overwrites the stored "find_intruder" value whenever the view is built, before the user
        // answers, so cancelling has the same effect on it as viewing.
        SPHelper.getInstance().putString("find_intruder", "")
        super.initView(view)
    }

    override fun onConfirm() {
        dismissAllowingStateLoss()
        startActivity(Intent(requireContext(), SolraFenUseSnapshotAct::class.java))
    }
}
