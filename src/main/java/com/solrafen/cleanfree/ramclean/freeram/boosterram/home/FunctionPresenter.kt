/*
 * Supplies the functions page with the installed chat apps, the trash previews and the junk and
 * protection counts, and starts features through the page's host activity. The state shared
 * between calls is small. trashImagesStale tells the page when to call loadTrashImages again,
 * pendingClickId remembers which tile asked for storage, and shortcutAction holds one shortcut
 * action for the page to take. Bus subscriptions from registerEvents and the app-list delivery sit
 * in disposables until release.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.Manifest
import android.content.Context
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.PermissionsHelper
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.FileHeadUtils
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.GetTrashFileUtil
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanGlobalManager
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryCommand
import com.solrafen.cleanfree.ramclean.freeram.constants.AppSpecialClean
import com.solrafen.cleanfree.ramclean.freeram.constants.FileObserverCommand
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionNotificationDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.SocialAppInfo
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.yanzhenjie.permission.RationaleListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** The functions page's data and the features it starts. */
class FunctionPresenter(private val context: Context?, private val view: MainContract.View) {
    private val disposables = CompositeDisposable()
    /**
     * 0 means no tile is waiting.
     */
    private var pendingClickId = 0
    /**
     * Starts true, so the first check after creation loads the previews.
     */
    private var trashImagesStale = true
    private var shortcutAction: String? = null
    private var ballType = 0

    /** The chat apps installed here whose files can be cleaned, delivered once the page has its view. */
    fun loadSocialApps() {
        // Without a context nothing is delivered.
        val packageManager = context?.packageManager ?: return
        val apps = ArrayList<SocialAppInfo>()
        for (app in AppSpecialClean.values()) {
            try {
                // Throws for a package that is not installed, which skips that app.
                packageManager.getPackageInfo(app.pkgName, 0)
                apps.add(SocialAppInfo(app.pkgName, app.iconId, AppSpecialClean.getAppName(app.pkgName)))
            } catch (e: Exception) {
            }
        }
        // The list is posted to the main thread. The delivery sits in disposables, so release
        // cancels it while it is still pending.
        disposables.add(Observable.just(apps).observeOn(AndroidSchedulers.mainThread()).subscribe { view.showSocialApps(it) })
    }

    /** A storage change makes the trash thumbnails stale; battery changes go to the page. */
    fun registerEvents() {
        // Call this once per page; each call adds another pair of subscriptions.
        disposables.add(RxBus.getDefault().toObservable(FileObserverCommand::class.java).subscribe { trashImagesStale = true })
        disposables.add(RxBus.getDefault().toObservable(BatteryCommand::class.java).subscribe { view.onBatteryChanged(it) })
    }

    fun isTrashImagesStale(): Boolean = trashImagesStale

    fun hasStoragePermission(): Boolean = context != null && PermissionsHelper.hasPermissions(context,
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))

    fun loadTrashImages() {
        trashImagesStale = false
        // trashFiles reads the bin on the calling thread. The page gets at most three pictures,
        // newest first.
        view.showTrashImages(FileHeadUtils.buildHeadList(GetTrashFileUtil.trashFiles()))
    }

    /** A launcher shortcut's action waiting for the page, taken once. */
    fun takeShortcutAction(): String? = shortcutAction.also { shortcutAction = null }

    fun setShortcutAction(action: String?) {
        shortcutAction = action
    }

    fun getPendingClickId(): Int = pendingClickId

    /** The tile to open again once storage is granted (0: none). */
    fun setPendingClickId(id: Int) {
        pendingClickId = id
    }

    fun checkVipState() {
        // The VIP state is passed on as the seen flag.
        view.setVipUpdateSeen(isVip())
    }

    fun loadUselessApk() {
        view.showUselessApkSize()
    }

    /** The junk the last scan found, which the app report offers to clean. */
    fun loadAppReportSize() {
        view.showAppReportSize(TrashCleanGlobalManager.getInstance().totalSize)
    }

    /** Notifications kept by information protection, while it has notification access. */
    fun loadInformationProtection() {
        val enabled = context != null && PermissionsHelper.hasSpecialPermission(context,
            Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)
        // Without notification access the count is 0 and the database is not read.
        val count = if (enabled) InformationProtectionNotificationDaoHelper().queryCount() else 0L
        view.showInformationProtection(enabled, count, count)
    }

    fun release() {
        // clear, unlike dispose, lets registerEvents and loadSocialApps subscribe again after a
        // release.
        disposables.clear()
    }

    /** Junk clean, opened from source (3 the notification, -1 elsewhere). */
    fun openJunkClean(source: Int) {
        // Without a host activity nothing opens.
        view.getHostActivity()?.let { IntentUtil.startTrashClean(it, source) }
    }

    fun startPhoneBoost(fromScanCode: Boolean, fromNotification: Boolean) {
        view.openPhoneBoost(fromScanCode)
    }

    fun startCpuCooler(fromScanCode: Boolean, fromNotification: Boolean) {
        view.openCpuCooler(fromScanCode)
    }

    /** The kind the floating ball recommends next. */
    fun setBallType(type: Int) {
        ballType = type
    }

    /** Asks for storage; the tile that asked opens once it is granted. */
    fun requestStoragePermission(listener: RationaleListener?) {
        // The tapped tile is read before asking, so the page can reopen it once storage is
        // granted.
        pendingClickId = view.getClickedId()
        view.getHostActivity()?.let {
            PermissionsHelper.requestPermissions(it, listener,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /** WhatsApp's files, sorted by kind. */
    fun openWhatsAppArrange() {
        // Opens the special clean for the chat app with this package name, through the host
        // activity.
        IntentUtil.startAppSpecialClean(view.getHostActivity(), "com.whatsapp")
    }

    fun onStorageGranted() {
        // Forces a reload even though no storage change was seen; loadTrashImages resets the flag
        // straight away.
        trashImagesStale = true
        loadTrashImages()
    }

    fun onLocationGranted() {
        view.onLocationGranted()
    }
}
