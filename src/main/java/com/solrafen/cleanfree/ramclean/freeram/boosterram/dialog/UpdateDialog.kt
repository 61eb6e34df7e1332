/*
 * Update prompt. The caller sets the version before showing, and initView fills the texts and uses
 * forceUpdate to decide whether the user may put the update off.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.skyunion.android.base.utils.CommonUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.VersionModel

/** A newer version is out: its number and what is new; "update" opens the app's store page. */
class UpdateDialog : BaseDialog() {
    private var version: VersionModel? = null

    override fun getLayoutId(): Int = R.layout.dialog_update

    fun setVersion(version: VersionModel) {
        this.version = version
    }

    override fun initView(view: View) {
        // With no version set, the number is left empty, the notes are blank and the dialog can be
        // put off.
        view.findViewById<TextView>(R.id.tv_update_version).text = getString(R.string.update_version, version?.version ?: "")
        view.findViewById<TextView>(R.id.tv_update_comment).text = version?.comment ?: ""
        // A forced update cannot be put off.
        view.findViewById<View>(R.id.btn_update_later).visibility = if (version?.forceUpdate == true) View.GONE else View.VISIBLE
        // A null forceUpdate counts as false. When it is true, back and outside taps are blocked
        // too, leaving update as the only way out.
        isCancelable = version?.forceUpdate != true
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.btn_update)?.setOnClickListener {
            CommonUtil.openAppStore(requireContext(), requireContext().packageName)
            dismissAllowingStateLoss()
        }
        view?.findViewById<View>(R.id.btn_update_later)?.setOnClickListener { dismissAllowingStateLoss() }
    }
}
