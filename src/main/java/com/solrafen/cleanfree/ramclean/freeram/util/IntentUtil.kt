package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.permission.SolraFenLockPermissionAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean.SolraFenAppSpecial
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenPhotoInfoClearAct

/** Opens the app's screens with the extras they read. */
class IntentUtil {
    companion object {
        /** The special clean of a chat app of AppSpecialClean; WhatsApp's when packageName is null. */
        @JvmStatic
        fun startAppSpecialClean(context: Context?, packageName: String?) {
            if (context == null) return
            val intent = Intent(context, SolraFenAppSpecial::class.java)
                .putExtra(SolraFenAppSpecial.EXTRA_PACKAGE_NAME, packageName)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** App lock: its permission checklist, which goes on to setting or checking the lock. */
        @JvmStatic
        fun startAppLock(activity: Activity) {
            activity.startActivity(Intent(activity, SolraFenLockPermissionAct::class.java))
        }

        /** Clearing the location kept in the user's photos; autoScan starts the scan at once. */
        @JvmStatic
        fun startPhotoPrivacyClean(activity: Activity, autoScan: Boolean) {
            activity.startActivity(Intent(activity, SolraFenPhotoInfoClearAct::class.java)
                .putExtra(SolraFenPhotoInfoClearAct.EXTRA_AUTO_SCAN, autoScan))
        }
    }
}
