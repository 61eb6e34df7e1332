/*
 * Builds one row from its status. The status indexes the title and description arrays and picks
 * the check in isOpened, whose result is read once at construction to set the on/off label. A tap
 * reports a status to the callback. For the top-task, notification and not-yet-allowed overlay
 * rows, the tap also opens the settings page itself. Later permission changes are not shown unless
 * the row is built again.
 */
package com.solrafen.cleanfree.ramclean.freeram.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.CleanPermissionHelper
import com.solrafen.cleanfree.ramclean.freeram.util.canGetTopTask
import com.solrafen.cleanfree.ramclean.freeram.util.hasPhoneStatePermission
import com.solrafen.cleanfree.ramclean.freeram.util.isPermissionGranted
import com.solrafen.cleanfree.ramclean.freeram.util.openPermissionSetting
import com.solrafen.cleanfree.ramclean.freeram.util.requiresUserConfirm
import com.skyunion.android.base.utils.PermissionsHelper

/**
 * One row of the permission centre: the permission's name, what it is for and whether it is on.
 * A tap tells the page which permission to wait for (for the location and top-task rows, the part
 * still missing). The rows whose settings page the page does not open itself open it here.
 */
@SuppressLint("ViewConstructor")
class PermissionGuideControllView(
    context: Context,
    private val status: Int,
    private val isSpecialDevice: Boolean,
    private val callBack: StatusCallBack
) : FrameLayout(context) {

    interface StatusCallBack {
        fun onStatusClick(permissionControllView: PermissionGuideControllView, status: Int)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_permission_guide_controll, this, true)
        // Only row statuses 0 to 6 fit the seven-entry arrays; a part status such as 7 would index
        // past their end.
        findViewById<TextView>(R.id.tv_permission_name).setText(TITLES[status])
        findViewById<TextView>(R.id.tv_permission_desc).setText(DESCRIPTIONS[status])
        val opened = isOpened()
        val state = findViewById<TextView>(R.id.tv_permission_state)
        state.setText(if (opened) R.string.Selfstarting_PermissionCheckDialoge_Opened else R.string.Selfstarting_PermissionCheckDialoge_Unopened)
        state.setTextColor(ContextCompat.getColor(context, if (opened) R.color.permission_opened else R.color.permission_unopened))
        setOnClickListener { onRowClick() }
    }

    /**
     * Each row's own check. A status with no row, 7 to 11, reads as not opened.
     */
    fun isOpened(): Boolean = when (status) {
        getAutoStartType() -> CleanPermissionHelper.hasPermission()
        getStorageType() -> PermissionsHelper.hasPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
        getTopTaskType() -> canGetTopTask(context)
        getNotificationType() -> PermissionsHelper.hasSpecialPermission(context, Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)
        // Both the system overlay right and isPermissionGranted must hold.
        getFloatWindowType() -> PermissionsHelper.canDrawOverlays(context) && isPermissionGranted(context)
        getPhoneStateType() -> hasPhoneStatePermission(context)
        // Location counts as on only with the location service on and both location permissions
        // held.
        getLocationType() -> PermissionsHelper.isLocationEnabled(context) &&
            PermissionsHelper.hasPermissions(context, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
        else -> false
    }

    private fun onRowClick() {
        when (status) {
            getTopTaskType() -> {
                // The row itself is type 2, but it reports 7, usage stats, before the usage-access
                // page opens.
                callBack.onStatusClick(this, getUsageStatsType())
                jumpToSetting(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            }
            getNotificationType() -> {
                callBack.onStatusClick(this, status)
                jumpToSetting(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
            }
            // Without the overlay right, its page opens here. With the right held, only a device
            // where requiresUserConfirm holds reports the background pop-up part; otherwise the
            // tap does nothing.
            getFloatWindowType() -> if (!PermissionsHelper.canDrawOverlays(context)) {
                callBack.onStatusClick(this, status)
                jumpToSetting(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            } else if (requiresUserConfirm(context)) {
                callBack.onStatusClick(this, getBackgroundPopType())
            }
            // The location service is checked first: with it off the tap reports 10, and with it
            // on, 11. No settings page is opened here.
            getLocationType() -> callBack.onStatusClick(this,
                if (PermissionsHelper.isLocationEnabled(context)) getLocationPermissionType() else getLocationServiceType())
            else -> callBack.onStatusClick(this, status)
        }
    }

    /**
     * Opens the settings page of a special permission ("BACKGROUND_POP" for the ROM's pop-up
     * switch, else a Settings action), with the floating guide over it on the ROMs that need it.
     */
    fun jumpToSetting(permission: String) {
        // BACKGROUND_POP is not a Settings action, so openPermissionSetting handles it.
        if (permission == "BACKGROUND_POP") {
            openPermissionSetting(context)
        } else {
            val intent = Intent(permission)
            if (permission == Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
                // The package URI opens this app's own entry on the overlay page rather than the
                // list of all apps.
                intent.data = android.net.Uri.parse("package:" + context.packageName)
            }
            // Starting an activity from a non-Activity context requires NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        if (isSpecialDevice) {
            // The guide always shows the general permission text, whichever page was opened.
            FloatWindow.show(context)
        }
    }

    companion object {
        private val TITLES = intArrayOf(
            R.string.Permissionmanagement_AutoStart, R.string.Permissionmanagement_Storage,
            R.string.Permissionmanagement_TopTask, R.string.Permissionmanagement_Notification,
            R.string.Permissionmanagement_FloatWindow, R.string.Permissionmanagement_PhoneState,
            R.string.Permissionmanagement_Location
        )
        private val DESCRIPTIONS = intArrayOf(
            R.string.Permissionmanagement_AutoStart_Desc, R.string.Permissionmanagement_Storage_Desc,
            R.string.Permissionmanagement_TopTask_Desc, R.string.Permissionmanagement_Notification_Desc,
            R.string.Permissionmanagement_FloatWindow_Desc, R.string.Permissionmanagement_PhoneState_Desc,
            R.string.Permissionmanagement_Location_Desc
        )

        /** Statuses of the rows (0-6) and of the parts a row waits for (7-11). */
        @JvmStatic fun getAutoStartType() = 0
        @JvmStatic fun getStorageType() = 1
        @JvmStatic fun getTopTaskType() = 2
        @JvmStatic fun getNotificationType() = 3
        @JvmStatic fun getFloatWindowType() = 4
        @JvmStatic fun getPhoneStateType() = 5
        @JvmStatic fun getLocationType() = 6
        /**
         * These are reported by rows rather than shown as rows: 7 by the top-task row, 9 by the
         * overlay row, and 10 and 11 by the location row.
         */
        @JvmStatic fun getUsageStatsType() = 7
        @JvmStatic fun getAccessibilityType() = 8
        @JvmStatic fun getBackgroundPopType() = 9
        @JvmStatic fun getLocationServiceType() = 10
        @JvmStatic fun getLocationPermissionType() = 11
    }
}
