/*
 * Every method has a default body, so a page implements the interface while overriding only the
 * callbacks it uses. Presenters can call any member without checking which kind of page they hold.
 * Getters default to neutral values: no tile, no activity.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.utils.model.StorageSize
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryCommand
import com.solrafen.cleanfree.ramclean.freeram.data.model.SocialAppInfo
import java.io.File

/**
 * What the home presenters (MainPresenter, FunctionPresenter) tell their pages. A page overrides
 * only what it shows; the rest does nothing.
 */
interface MainContract {
    interface View {
        /** The tile last tapped, replayed after a permission grant. */
        fun getClickedId(): Int = 0
        /**
         * The default ignores the id, so getClickedId keeps returning 0, the value
         * FunctionPresenter treats as no tile.
         */
        fun setClickedId(id: Int) {}
        fun setResultType(type: Int) {}
        fun showUselessApkSize() {}
        fun showLargeFileSize() {}
        fun onTrashScanStart() {}
        fun onTrashScanFinish() {}
        fun onBoostScanFinish() {}
        fun onLocationGranted() {}
        fun onCpuScanFinish() {}
        fun setTrashCleaned(cleaned: Boolean) {}
        fun setVipUpdateSeen(seen: Boolean) {}
        fun showUsagePermissionDialog(fromUser: Boolean) {}
        fun setBoostDone(done: Boolean) {}
        fun setCpuCooled(cooled: Boolean) {}
        fun showBatteryLevel(level: Int) {}
        fun setCharging(charging: Boolean) {}
        fun showDataUsage(enabled: Boolean, limit: Long, used: Long) {}
        fun showRiskBall() {}
        fun showTrashBall() {}
        fun closeApp() {}
        fun showTrashImages(files: ArrayList<File>?) {}
        fun showTrashSize(total: Long) {}
        fun showAppReportSize(total: Long) {}
        fun reloadData() {}
        fun showSocialApps(list: ArrayList<SocialAppInfo>?) {}
        fun openCpuCooler(fromScanCode: Boolean) {}
        fun openPhoneBoost(fromScanCode: Boolean) {}
        /**
         * FunctionPresenter passes the same number as both count and total.
         */
        fun showInformationProtection(enabled: Boolean, count: Long, total: Long) {}
        fun showJunkSize(size: StorageSize?, sourceNo: Long) {}
        fun onBatteryChanged(command: BatteryCommand?) {}
        /**
         * With the default null, presenter calls that need an activity do nothing.
         */
        fun getHostActivity(): BaseActivity? = null
    }
}
