package com.solrafen.cleanfree.ramclean.freeram.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage.SolraFenAppManageAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissonSingleDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.infor.SolraFenInforProtectAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.infor.SolraFenInforProtectNotificationListAct
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionNotificationDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper

/** Opens the app's features the way the home grid, widgets and notifications do. */
class IntentUtil {
    companion object {
        /** Software management; goToApk opens its APK-file tab. */
        @JvmStatic
        @JvmOverloads
        fun startAppManage(context: Context?, goToApk: Boolean = false) {
            context ?: return
            val intent = Intent(context, SolraFenAppManageAct::class.java).putExtra("TAG_IS_GO_APK", goToApk)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Information protection. Without notification access it first asks for it (its settings
         * page, with the floating guide). With hidden notifications waiting and protection on,
         * their list opens; else the protected apps.
         */
        @JvmStatic
        fun openInformationProtection(activity: Activity?) {
            if (activity == null || activity.isFinishing) return
            if (!PermissionsHelper.hasSpecialPermission(activity, Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)) {
                val dialog = PermissonSingleDialog()
                dialog.setPermissionTitle(activity.getString(R.string.InformationProtection_Title))
                dialog.setMessage(R.string.InformationProtection_PermissionTip)
                dialog.setOnOpenListener {
                    dialog.dismissAllowingStateLoss()
                    activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                    FloatWindow.show(activity)
                }
                (activity as? FragmentActivity)?.let { dialog.show(it.supportFragmentManager) }
                return
            }
            val openList = SPHelper.getInstance().getBoolean("information_protection_direct_open_list", false) &&
                InformationProtectionNotificationDaoHelper().queryCount() > 0
            activity.startActivity(Intent(activity,
                if (openList) SolraFenInforProtectNotificationListAct::class.java else SolraFenInforProtectAct::class.java))
        }
    }
}
