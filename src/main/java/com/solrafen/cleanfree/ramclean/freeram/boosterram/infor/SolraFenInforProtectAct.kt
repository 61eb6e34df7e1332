/*
 * Shows a screen where the user picks which installed apps have their notifications hidden; the
 * choices are stored as InformationProtectionApp rows through InformationProtectionAppDaoHelper.
 * initData runs collectNotificationApps on an io thread to sort apps into notified and unnotified
 * lists. buildAdapterData then runs on the main thread and lays out two group headers followed by
 * those apps. Taps on rows or headers change state through setItemNotified, setGroupNotified and
 * toggleItemNotified, which update the DAO, refresh adapter rows shifted by one for the header
 * view, and post NoteChangedCommand on RxBus. A master switch kept in SPHelper enables or disables
 * the adapter and posts commands that send or cancel notes.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.infor

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.informationprotection.InformationProtectionAppAdapter
import com.solrafen.cleanfree.ramclean.freeram.command.CancelNoteCommand
import com.solrafen.cleanfree.ramclean.freeram.command.NoteChangedCommand
import com.solrafen.cleanfree.ramclean.freeram.command.RefreshNotesCommand
import com.solrafen.cleanfree.ramclean.freeram.command.SendNoteCommand
import com.solrafen.cleanfree.ramclean.freeram.constants.Constants
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionAppDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionNotificationDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionApp
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class SolraFenInforProtectAct : BaseActivity() {
    /**
     * Lives in the inflated list header, not the activity layout, so it stays null until initView
     * has run.
     */
    private var protectSwitch: CheckBox? = null
    private var adapter: InformationProtectionAppAdapter? = null
    /**
     * Created in initData before the background scan starts, because collectNotificationApps reads
     * from it on the io thread.
     */
    private var appDaoHelper: InformationProtectionAppDaoHelper? = null
    /**
     * Filled on the io thread by collectNotificationApps and read on the main thread by
     * buildAdapterData; the shown code only ever appends to these two lists.
     */
    private val notifiedAppList = mutableListOf<AppInfo>()
    private val unnotifiedAppList = mutableListOf<AppInfo>()

    /**
     * Runs off the main thread. It returns false only when the installed-app list is null or
     * empty, and in that case both lists stay untouched. The caller ignores the result, so
     * buildAdapterData still runs and sets an empty list.
     */
    private fun collectNotificationApps(): Boolean {
        val apps = AppInstallReceiver.getInstalledApps()
        if (apps.isNullOrEmpty()) {
            return false
        }
        if (SPHelper.getInstance().getBoolean("first_open_notification_clean", true)) {
            SPHelper.getInstance().putBoolean("first_open_notification_clean", false)
        }
        // Protected apps stored earlier decide which apps start as notified; if the helper is
        // null, no app is marked.
        val protectedApps = appDaoHelper?.loadAll()

        // The messaging app is added first, so it sits ahead of the other apps within whichever
        // list it lands in.
        val messagingApp = findMessagingApp()
        if (messagingApp != null) {
            protectedApps?.forEach {
                if (it.packageName == messagingApp.packageName) {
                    messagingApp.setNotified(true)
                    // return@forEach ends only the current lambda call, so the scan goes on over
                    // the remaining stored entries after a match.
                    return@forEach
                }
            }
            if (messagingApp.isNotified()) {
                notifiedAppList.add(messagingApp)
            } else {
                unnotifiedAppList.add(messagingApp)
            }
        }
        // An installed app that is not yet protected is listed only if its package is in
        // Constants.HOT_SOCIAL. Protected apps are listed whatever their package.
        apps.forEach { app ->
            protectedApps?.forEach {
                if (it.packageName == app.packageName) {
                    app.setNotified(true)
                    return@forEach
                }
            }
            if (app.isNotified()) {
                notifiedAppList.add(app)
            } else if (Constants.HOT_SOCIAL.contains(app.packageName)) {
                unnotifiedAppList.add(app)
            }
        }
        return true
    }

    /**
     * Resulting data order is [message header, social header, unnotified apps..., notified
     * apps...]. With both lists empty the adapter gets an empty list and no headers.
     */
    private fun buildAdapterData() {
        val data = mutableListOf<AppInfo?>()
        if (unnotifiedAppList.isNotEmpty() || notifiedAppList.isNotEmpty()) {
            // data is still empty here, so the message header position is always 0 and the social
            // header position below is always 1.
            var groupPosition = data.size
            adapter?.setMessageGroupPosition(groupPosition)

            val messageGroup =
                AppInfo(GROUP_MESSAGE, getString(R.string.InformationProtection_MessengeHide))
            val socialGroup =
                AppInfo(GROUP_SOCIAL, getString(R.string.Notificationbarcleanup_Social))

            // Headers start out checked when every listed app is already protected. Example: 0
            // unnotified and 3 notified gives checked headers.
            if (unnotifiedAppList.size == 0 && notifiedAppList.size > 0) {
                messageGroup.setNotified(true)
                socialGroup.setNotified(true)
            }

            // On the first run ever, every unnotified app is switched on and written to the DAO.
            // The apps stay in unnotifiedAppList, so they still appear before the already-notified
            // apps in the data.
            val isFirst = SPHelper.getInstance()
                .getBoolean("information_protection_default_select_all", true)
            if (isFirst) {
                trackEvent("InformationProtection_cleanup_Opened")
                SPHelper.getInstance().putBoolean("information_protection_default_select_all", false)
                messageGroup.setNotified(true)
                socialGroup.setNotified(true)
                unnotifiedAppList.forEach {
                    it.setNotified(true)
                    insertProtectedApp(it)
                }
            }

            data.add(messageGroup)
            groupPosition = data.size
            adapter?.setSocialGroupPosition(groupPosition)
            data.add(socialGroup)
            if (unnotifiedAppList.isNotEmpty()) {
                // Example: 2 unnotified and 3 notified give data [message, social, u1, u2, n1, n2,
                // n3], with the social header at data index 1.
                data.addAll(unnotifiedAppList)
            }
            if (notifiedAppList.isNotEmpty()) {
                data.addAll(notifiedAppList)
            }
        }
        adapter?.setNewData(data)
    }

    /**
     * Scans launcher activities and returns the first package whose name contains "mms" or
     * "messaging" and whose label can be read. A failed label lookup moves on to the next match.
     * If the query throws, the list stays empty and the method returns null.
     */
    private fun findMessagingApp(): AppInfo? {
        val pm = packageManager
        var resolveInfoList = listOf<ResolveInfo>()
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        try {
            resolveInfoList = pm.queryIntentActivities(mainIntent, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        for (resolveInfo in resolveInfoList) {
            val activityInfo = resolveInfo?.activityInfo ?: continue
            val packageName = activityInfo.packageName
            if (packageName != null && (packageName.contains("mms") || packageName.contains("messaging"))) {
                try {
                    val appLabel = pm.getApplicationLabel(
                        pm.getApplicationInfo(
                            packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES
                        )
                    )
                    // The app is built with only a package name and a label; its notified flag is
                    // set later by collectNotificationApps.
                    return AppInfo(packageName, appLabel.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_information_protection
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.InformationProtection_Title)
        // Views go through getView, so repeated lookups of the same id hit viewCache.
        val recyclerView = getView(R.id.recycler_view) as RecyclerView?
        val layoutManager = LinearLayoutManager(applicationContext)
        recyclerView?.layoutManager = layoutManager
        (getView(R.id.recycler_view) as RecyclerView?)?.itemAnimator = null
        adapter = InformationProtectionAppAdapter()

        // The header is inflated against the RecyclerView for layout params but not attached; the
        // adapter adds it as its header view.
        val header = layoutInflater.inflate(
            R.layout.layout_information_protection_header,
            getView(R.id.recycler_view) as RecyclerView?, false
        )
        protectSwitch = header.findViewById(R.id.switch_view)
        // Turning protection off needs confirmation through showCloseTipDialog, while turning it
        // on happens at once.
        header.findViewById<View>(R.id.view_switch_click).setOnClickListener {
            if (protectSwitch?.isChecked == true) {
                showCloseTipDialog()
            } else {
                trackEvent("InformationProtection_cleanup_Opened")
                setSwitchOn(true)
            }
        }

        // Protection counts as on until the user has stored an off value.
        val isSwitchOpen = SPHelper.getInstance().getBoolean("information_protection_switch_on", true)
        SPHelper.getInstance().putBoolean("information_protection_open", true)
        protectSwitch?.isChecked = isSwitchOpen
        // The adapter is disabled whenever the switch is off, so rows show as inactive.
        adapter?.setDisabled(!isSwitchOpen)
        adapter?.addHeaderView(header)
        (getView(R.id.recycler_view) as RecyclerView?)?.adapter = adapter

        RxBus.getDefault().post(NoteChangedCommand())
    }

    override fun beforeSetContentView() {

    }

    @SuppressLint("CheckResult")
    override fun initData() {
        appDaoHelper = InformationProtectionAppDaoHelper()
        // Only the map step runs on Schedulers.io; the subscriber runs on the main thread.
        // bindToLifecycle ties the stream to the activity's lifecycle.
        Observable.just(1)
            .map(Function<Int, Boolean> {
                collectNotificationApps()
            })
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The scan can finish after the user has left, so the adapter is not rebuilt for a
                // finishing activity.
                if (isFinishing) {
                    return@subscribe
                }
                buildAdapterData()
            }, {
                L.log("ScanningCommand err " + it.message)
            })
    }

    override fun initListener() {
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // The position is an index into the adapter data, which excludes the header view; that
            // is why each notifyItemChanged below adds one.
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var adapterPosition: Int
                val app = adapter?.getItem(position)
                if (app == null) {
                    return
                }
                when (app.getItemType()) {
                    ITEM -> {
                        // Passing the current state makes toggleItemNotified flip it and show a
                        // toast naming the app.
                        val isNotified = app.isNotified()
                        toggleItemNotified(app, isNotified, position)
                    }
                    GROUP_MESSAGE -> {
                        if (CommonUtil.isFastClick()) {
                            return
                        }
                        // The toast text uses the header's state before the flip: Closed when it
                        // was on, Opened when it was off.
                        ToastUtils.show(getString(if (app.isNotified()) R.string.InformationProtection_NotificationshiddenClosed else R.string.InformationProtection_NotificationshiddenOpened))
                        // Each of the adapter's first, second and third group headers is set to
                        // the opposite of the message header's current state. Silenced calls skip
                        // the per-group refresh and event; one refresh and post follow at the end.
                        adapter?.let { appAdapter ->
                            val firstPosition = appAdapter.getFirstGroupPosition()
                            appAdapter.getItem(firstPosition)?.let {
                                setItemNotified(it, !app.isNotified(), firstPosition, true)
                            }
                        }
                        adapter?.let { appAdapter ->
                            val secondPosition = appAdapter.getSecondGroupPosition()
                            appAdapter.getItem(secondPosition)?.let {
                                setItemNotified(it, !app.isNotified(), secondPosition, true)
                            }
                        }
                        adapter?.let { appAdapter ->
                            val thirdPosition = appAdapter.getThirdGroupPosition()
                            appAdapter.getItem(thirdPosition)?.let {
                                setItemNotified(it, !app.isNotified(), thirdPosition, true)
                            }
                        }
                        // The message header flips last, so all three calls above read the same
                        // pre-tap state.
                        app.setNotified(!app.isNotified())
                        adapterPosition = position + 1
                        adapter?.notifyItemChanged(adapterPosition)
                        countNotifiedItems()
                        RxBus.getDefault().post(NoteChangedCommand())

                    }
                    GROUP_SOCIAL -> {
                        if (CommonUtil.isFastClick()) {
                            return
                        }
                        ToastUtils.show(
                            getString(
                                if (app.isNotified()) R.string.InformationProtection_NotificationshiddenClosed
                                else R.string.InformationProtection_NotificationshiddenOpened,
                                getString(R.string.Notificationbarcleanup_Social)
                            )
                        )
                        // Sets this header and, through setGroupNotified, every app row under it
                        // to the opposite state, then refreshes the message header row.
                        setItemNotified(app, !app.isNotified(), position, false)
                    }
                    GROUP_SYSTEM -> {
                        if (CommonUtil.isFastClick()) {
                            return
                        }
                        ToastUtils.show(
                            getString(
                                if (app.isNotified()) R.string.InformationProtection_NotificationshiddenClosed
                                else R.string.InformationProtection_NotificationshiddenOpened,
                                getString(R.string.Notificationbarcleanup_System)
                            )
                        )
                        setItemNotified(app, !app.isNotified(), position, false)
                    }
                    GROUP_OTHER -> {
                        if (CommonUtil.isFastClick()) {
                            return
                        }
                        ToastUtils.show(
                            getString(
                                if (app.isNotified()) R.string.InformationProtection_NotificationshiddenClosed
                                else R.string.InformationProtection_NotificationshiddenOpened,
                                getString(R.string.Notificationbarcleanup_Others)
                            )
                        )

                        setItemNotified(app, !app.isNotified(), position, false)
                    }
                }
            }
        })
    }

    /**
     * Walks the adapter data and counts only rows of type ITEM that are notified; headers and null
     * entries are skipped.
     */
    private fun countNotifiedItems() {
        var count = 0
        adapter?.let {
            it.data.forEach { app ->
                if (app != null && app.getItemType() == ITEM && app.isNotified()) {
                    count++
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun setItemNotified(item: AppInfo, isNotified: Boolean, position: Int, isSilenced: Boolean) {
        var adapterPosition: Int

        // Applies the state to the rows under a header of this item's type before the header's own
        // flag changes.
        setGroupNotified(item.getItemType(), isNotified)
        item.setNotified(isNotified)

        adapterPosition = position + 1
        adapter?.notifyItemChanged(adapterPosition)
        if (!isSilenced) {
            adapter?.let {
                adapterPosition = it.getMessageGroupPosition() + 1
                it.notifyItemChanged(adapterPosition)
            }
            countNotifiedItems()
            RxBus.getDefault().post(NoteChangedCommand())
        }
    }

    // Applies the state to every app item that follows the group header of the given type
    private fun setGroupNotified(groupType: Int, isNotified: Boolean): Boolean {
        var isGroupPos = false
        adapter?.let {
            var pos = 0
            it.data?.forEach { app ->
                if (!isGroupPos && app != null && groupType == app.getItemType()) {
                    isGroupPos = true
                } else {
                    if (isGroupPos) {
                        when (app != null && app.getItemType() == ITEM) {
                            // Passing the inverse of the target makes toggleItemNotified land on
                            // the target. The target is true, so false is passed, which sets true
                            // and inserts into the DAO. With showToast false there is no toast, no
                            // adapter move and no event.
                            true -> toggleItemNotified(app, !isNotified, pos, false)
                            false -> return false
                        }
                    }
                }
                pos++
            }
        }
        return false
    }

    /**
     * isNotified is the item's current state, not the wanted one. The method flips it and mirrors
     * the change in the DAO by package name. position is a data index without the header.
     */
    private fun toggleItemNotified(item: AppInfo, isNotified: Boolean, position: Int, showToast: Boolean = true) {
        if (isNotified) {
            item.setNotified(false)
            if (showToast) {
                ToastUtils.show(getString(R.string.InformationProtection_NotificationshiddenClosed1, item.getAppName()))
            }
            // Removal goes by package name, so any stored row for that package is dropped.
            appDaoHelper?.remove(item.getPackageName())
        } else {
            item.setNotified(true)
            if (showToast) {
                ToastUtils.show(getString(R.string.InformationProtection_NotificationshiddenOpened1, item.getAppName()))
            }
            insertProtectedApp(item)
        }
        // adapter positions are shifted by one because of the header view
        val itemPosition = position + 1
        adapter?.notifyItemChanged(itemPosition)
        if (showToast) {
            // Only rows below the message header are reported to the adapter as moved between
            // states.
            if ((adapter?.getMessageGroupPosition() ?: 0) < itemPosition) {
                adapter?.onItemNotifiedChanged(position)
            }
            // The count and the RxBus post run only for single-item taps. Group updates pass
            // showToast false and leave these to setItemNotified.
            countNotifiedItems()
            RxBus.getDefault().post(NoteChangedCommand())
        }
    }

    /**
     * When stored hidden notifications exist, back opens the notification list activity and closes
     * this one instead of the default back behaviour.
     */
    override fun onBackPressed() {
        if (InformationProtectionNotificationDaoHelper().queryCount() > 0) {
            val toIntent = Intent(this, SolraFenInforProtectNotificationListAct::class.java)
            startActivity(toIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only the confirm button turns protection off; cancel only records an event and leaves the
     * switch as it was.
     */
    private fun showCloseTipDialog() {
        trackEvent("InformationProtection_cleanup_CloseTipDialoge_Show")
        val dialog = CommonDialog()
        dialog.setContent(R.string.InformationProtection_TipsContent1)
        dialog.setConfirmText(R.string.dialog_btn_confirm)
        dialog.setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
            override fun onCancel(type: Int?) {
                trackEvent("InformationProtection_cleanup_CloseTipCancle_Click")
            }

            override fun onConfirm(type: Int?) {
                setSwitchOn(false)
                trackEvent("InformationProtection_cleanup_CloseTipClose_Click")
            }
        })
        dialog.show(supportFragmentManager, TAG)
    }

    /**
     * Every insert also records an event, including the bulk inserts made on the first run in
     * buildAdapterData.
     */
    private fun insertProtectedApp(item: AppInfo) {
        appDaoHelper?.insert(InformationProtectionApp(item.getPackageName(), item.getAppName()))
        trackEvent("InformationProtection_cleanup_AppOpened_number")
    }

    /**
     * The switch state is read again on each resume, so a value stored elsewhere shows up when the
     * user returns.
     */
    override fun onResume() {
        super.onResume()
        val isSwitchOpen = SPHelper.getInstance().getBoolean("information_protection_switch_on", true)
        protectSwitch?.isChecked = isSwitchOpen
        adapter?.setDisabled(!isSwitchOpen)
    }

    /**
     * The checkbox, the stored preference and the adapter's disabled state are updated together so
     * they stay in step. Either branch ends with RefreshNotesCommand.
     */
    private fun setSwitchOn(isOpen: Boolean) {
        protectSwitch?.isChecked = isOpen
        SPHelper.getInstance().putBoolean("information_protection_switch_on", isOpen)
        if (isOpen) {
            adapter?.setDisabled(false)
            // The direct-open flag is set and SendNoteCommand posted only when hidden
            // notifications are already stored.
            if (InformationProtectionNotificationDaoHelper().queryCount() > 0) {
                SPHelper.getInstance().putBoolean("information_protection_direct_open_list", true)
                RxBus.getDefault().post(SendNoteCommand())
            }
        } else {
            adapter?.setDisabled(true)
            RxBus.getDefault().post(CancelNoteCommand(1))
        }
        RxBus.getDefault().post(RefreshNotesCommand())
    }

    override fun onStop() {
        // When the screen is closed with protection off, the direct-open flag is cleared. A null
        // switch, meaning initView never ran, leaves the flag alone.
        if (isFinishing && protectSwitch != null && !protectSwitch!!.isChecked) {
            SPHelper.getInstance().putBoolean("information_protection_direct_open_list", false)
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Posted before super.onDestroy so listeners hear of the latest state as the screen
        // closes.
        RxBus.getDefault().post(NoteChangedCommand())
        super.onDestroy()
    }

    private val viewCache = HashMap<Int, View?>()

    /**
     * A null result is stored too, but a null entry counts as a miss, so findViewById runs again
     * on the next call.
     */
    fun getView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache[id] = view
        }

        return view
    }

    companion object {
        /**
         * Item type codes compared with AppInfo.getItemType() in the click handler and in the
         * group scans; group headers use the GROUP_ values and app rows use ITEM.
         */
        private const val ITEM = 0
        private const val GROUP_MESSAGE = 2
        private const val GROUP_SOCIAL = 3
        private const val GROUP_SYSTEM = 4
        private const val GROUP_OTHER = 5
    }
}
