/*
 * Binds one AppInfo row for either page of the app manager. isApk picks the icon source and the
 * action label. In APK mode the icon comes from the archive file and the install button is shown.
 * Otherwise the icon comes from AppInstallReceiver. Clicks on both buttons go to the adapter's
 * item child click listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import android.content.pm.PackageManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.skyunion.android.base.utils.StorageUtil

/** Rows of the app manager: icon, name, size and the action (uninstall, or install and delete). */
class AppManageListAdapter(private val isApk: Boolean) : BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_app_manage) {
    override fun convert(helper: BaseViewHolder, item: AppInfo) {
        val pm = helper.itemView.context.packageManager
        val icon = if (isApk) {
            // A null path is looked up as "", which gives no archive info, so the default icon is
            // used.
            pm.getPackageArchiveInfo(item.path ?: "", 0)?.applicationInfo?.let {
                it.sourceDir = item.path
                // Pointing both source dirs at the file lets loadIcon read the icon from the
                // archive itself.
                it.publicSourceDir = item.path
                it.loadIcon(pm)
            }
        } else {
            AppInstallReceiver.getAppIcon(item.packageName)
        }
        // Falls back to the default activity icon when no icon was found.
        helper.setImageDrawable(R.id.iv_icon, icon ?: pm.defaultActivityIcon)
        helper.setText(R.id.tv_name, item.appName)
        helper.setText(R.id.tv_size, StorageUtil.convertStorage(item.size))
        helper.setText(R.id.btn_action, helper.itemView.context.getString(if (isApk) R.string.Softwaremanagement_Delete else R.string.Softwaremanagement_Uninstall))
        helper.setVisible(R.id.btn_install, isApk)
        // Both buttons are registered in every mode. The install button is only visible for APKs.
        helper.addOnClickListener(R.id.btn_action, R.id.btn_install)
    }
}
