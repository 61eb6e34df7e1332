/*
 * Supplies CommonDialog with a cancel listener whose onCancel does nothing with the clicked view.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.view.View
import com.skyunion.android.base.common.dialog.CommonDialog

object ErrorDialogCancelListener: CommonDialog.CancleListener {

    override fun onCancel(v: View?) {
    }

}
