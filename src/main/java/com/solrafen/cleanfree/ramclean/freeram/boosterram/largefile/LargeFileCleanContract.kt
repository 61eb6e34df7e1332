package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile

import com.android.skyunion.baseui.BaseActivity

/** The large-file screen as LargeFileCleanPresenter drives it. */
interface LargeFileCleanContract {
    interface View {
        /** 0..100 while scanning. */
        fun onScanProgress(progress: Float)

        fun hideScanView()

        /** All large files' size and the selected size. */
        fun showResult(totalSize: Long, size: Long)

        fun onListReady()

        /** The large files left; isClear: after a clean (0 closes the screen). */
        fun updateSize(size: Long, isClear: Boolean)

        fun updateCleanButton(size: Long)

        fun getActivity(): BaseActivity
    }
}
