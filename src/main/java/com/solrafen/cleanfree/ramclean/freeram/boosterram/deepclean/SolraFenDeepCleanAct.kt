/*
 * Runs a deep-clean screen with two tabs that share one RecyclerView adapter. The first tab builds
 * selectable groups (APKs, photos, screenshots, videos, audio) from IntelligentPresenter's scan
 * results and cleans the selected children. The second tab lists up to six categories from
 * MoreRecommendPresenter, and each one opens another screen. Both presenters report through
 * onScanStateChanged and onScanItemFinished; at state 2 the active tab's list is built and the
 * header is colored by trash size. Selection state lives in the IntelligentInfo objects, and
 * summing it into totalSelectSize drives the clean button and the final result. RxBus events and a
 * one-second permission poller update sizes and resume flows after permissions return.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.bean.Media
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.downloadclear.SolraFenDLChooseAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.DepthCleanDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionSingleDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.SolraFenTrashAct
import com.solrafen.cleanfree.ramclean.freeram.command.RecommendDataCommand
import com.solrafen.cleanfree.ramclean.freeram.command.ScanningCommand
import com.solrafen.cleanfree.ramclean.freeram.command.TrashSizeCommand
import com.solrafen.cleanfree.ramclean.freeram.constants.FileObserverCommand
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel
import com.solrafen.cleanfree.ramclean.freeram.data.model.ApkInfo
import com.solrafen.cleanfree.ramclean.freeram.data.model.IntelligentInfo
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUnitUtil
import com.solrafen.cleanfree.ramclean.freeram.util.CustomDecoration
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil
import com.solrafen.cleanfree.ramclean.freeram.util.extension.dismissDialogSafely
import com.solrafen.cleanfree.ramclean.freeram.util.getMissingPermissions
import com.solrafen.cleanfree.ramclean.freeram.util.getMissingUsagePermissions
import com.solrafen.cleanfree.ramclean.freeram.util.getPermissionDialogList
import com.solrafen.cleanfree.ramclean.freeram.util.needCheckUsagePermission
import com.solrafen.cleanfree.ramclean.freeram.util.requestMissingPermission
import com.solrafen.cleanfree.ramclean.freeram.util.setLastClickTime
import com.solrafen.cleanfree.ramclean.freeram.widget.EmptyView
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.coustom.view.recycler.HFRecyclerAdapter
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the IDepthPresenter.View for both presenters, which are created in initPresenter and
 * released in finish.
 */
class SolraFenDeepCleanAct : BaseActivity(), IDepthPresenter.View {

    /**
     * Subscription to RecommendDataCommand; disposed both in finish and in onStop when the
     * activity is finishing.
     */
    private var recommendDisposable: Disposable? = null
    /**
     * Set by requestUsagePermission. Whichever of onResume and the poller's main-thread callback
     * runs first clears it, so the follow-up action runs once per request.
     */
    private var waitingPermission = false
    /**
     * Non-null only while polling runs. startPermissionPolling creates it only when null, and it
     * is nulled once every permission is granted.
     */
    private var permissionTimer: Timer? = null
    /**
     * View id of the last action that needed a permission. resumeApkClean repeats the APK action
     * only when this equals R.id.layout_clean_apk.
     */
    private var pendingActionId = 0
    /**
     * Header background animator. It is replaced on each colored updateTitleBarColor call, paused
     * in onPause, resumed in onResume, and cancelled in onStop when finishing.
     */
    private var colorAnimator: ValueAnimator? = null
    private var permissionDialog: PermissionSingleDialog? = null
    private var intelligentPresenter: IntelligentPresenter? = null
    private var moreRecommendPresenter: MoreRecommendPresenter? = null
    /**
     * Wraps intelligentAdapter with layout_top_info as a header and a blank footer, so the top
     * info scrolls with the list.
     */
    private var headerAdapter: HFRecyclerAdapter? = null
    /**
     * top_head height minus layoutTabBtns height, measured after the first layout. It stays 0,
     * which disables the scroll logic, if either view is missing.
     */
    private var topOffset = 0
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Cache written only by sumSelectedSize. onIntelligentCleanClick and sendResultAndFinish read
     * it, so it is as fresh as the last sumSelectedSize call.
     */
    private var totalSelectSize = 0L
    private var trashSizeDisposable: Disposable? = null

    /**
     * Single adapter for both tabs; each tab switch replaces its whole content through setNewData.
     */
    private val intelligentAdapter = IntelligentTransitionAdapter(this)
    /**
     * Cycles 1, 2, 3 and drives the number of dots shown by scanningTextRunnable.
     */
    private var dotCount: Int = 1
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Decides which presenter resolveCurrentPresenter returns and which list is built on state
     * changes and restarts.
     */
    private var intelligentTabSelected = true

    /**
     * Once posted, it reposts itself every 400 ms until the activity finishes. finish removes it
     * from mainHandler.
     */
    private val scanningTextRunnable = object : Runnable {
        override fun run() {
            if (isFinishing) return
            // Builds dotCount dots, e.g. 2 gives "..".
            val trailing = dotCount.let { count -> buildString { repeat(count) { append(".") } } }
            if (findViewById<TextView>(R.id.tv_func_loading) != null) {
                findViewById<TextView>(R.id.tv_func_loading).text = trailing
            }
            // Advances 1 to 2 to 3 and then wraps back to 1, so the text never exceeds three dots.
            dotCount++
            if (dotCount > 3) dotCount = 1
            mainHandler.postDelayed(this, 400)
        }
    }

    /**
     * Maps the selected tab to its presenter; either result can be null before initPresenter runs.
     */
    private fun resolveCurrentPresenter(): IDepthPresenter? =
        if (intelligentTabSelected) intelligentPresenter else moreRecommendPresenter

    /**
     * Sums computeGroupSize over every top-level adapter item and stores the total in
     * totalSelectSize. Items with no selected children add 0. Example: an APK group marked ALL
     * with children of 10 MB and 5 MB, plus an unselected photo group, gives 15 MB.
     */
    private fun sumSelectedSize(): Long {
        totalSelectSize = 0L
        // Iterates over an array copy of the adapter data rather than the live list.
        val items = intelligentAdapter.getData().toTypedArray()
        for (item in items) {
            totalSelectSize += computeGroupSize(item)
        }
        return totalSelectSize
    }

    /**
     * Shows the empty view for the presenter of the current tab. A null presenter also hides it.
     */
    private fun updateEmptyView() {
        val presenter = resolveCurrentPresenter()
        // The empty view shows only when the current presenter reports exactly 0.
        if (presenter != null && presenter.getTotalSize() == 0L) {
            val emptyView = findViewById<EmptyView>(R.id.vgEmptyView)
            emptyView?.setPicAndTxt(R.drawable.ic_empty_report_list, R.string.PictureCleanup_None)
            findViewById<RelativeLayout>(R.id.vgEmptyView)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.vgEmptyView)?.visibility = View.GONE
        }
    }

    /**
     * Moves layout_top_info out of layout_main into the adapter header. A View can have only one
     * parent, so it is detached before being added. A 62dp blank footer is appended below the last
     * row.
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        headerAdapter = HFRecyclerAdapter(intelligentAdapter)
        val mainLayout = findViewById<RelativeLayout?>(R.id.layout_main)
        val topInfo = findViewById<View?>(R.id.layout_top_info)
        if (mainLayout != null) mainLayout.removeView(topInfo)
        headerAdapter?.addHeaderView(topInfo)
        val blankFooter = LayoutInflater.from(this).inflate(
            R.layout.view_blank_62dp, findViewById<RecyclerView?>(R.id.recyclerView), false
        )
        headerAdapter?.addFooterView(blankFooter)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = headerAdapter
    }

    /**
     * Stores the size left after cleaning (intelligent total minus the selection) through
     * updateDepthDescription, e.g. 500 MB minus 120 MB stores the formatted 380 MB. It then
     * collects the paths of selected children in non-empty groups, finishes with RESULT_OK, and
     * starts the result screen with those paths and totalSelectSize.
     */
    private fun sendResultAndFinish() {
        intelligentPresenter?.let { updateDepthDescription(it.getTotalSize() - totalSelectSize) }
        val pathList = arrayListOf<String>()
        for (item in intelligentAdapter.getData().toTypedArray()) {
            if (item.selectStatus == IntelligentInfo.ITEM_STATUS_EMPTY) continue
            for (child in item.list) {
                if (child.selectStatus == IntelligentInfo.ITEM_STATUS_EMPTY) continue
                // Titles, buttons and other children whose data is not a File, String, Media or
                // ApkInfo give an empty path and are skipped.
                val label = pathOf(child)
                if (!TextUtils.isEmpty(label)) pathList.add(label)
            }
        }
        setResult(Activity.RESULT_OK)
        finish()
        // Runs after finish(), which only marks the activity as finishing, so it can still serve
        // as the context for starting the result screen.
        IntentUtil.startDeepCleanResult(this, pathList, totalSelectSize)
    }

    /**
     * Called from onResume after a usage-permission round trip; repeats onApkClick only if that
     * action was the pending one.
     */
    private fun resumeApkClean() {
        if (pendingActionId == R.id.layout_clean_apk) onApkClick()
    }

    /**
     * Opens the big-file screen when storage permission is held; otherwise asks the presenter to
     * request it through rationaleListener.
     */
    private fun onBigFilesClick() {
        trackEvent("DeepScan_MoreRecommendation_BigFiles_Click")
        val presenter = moreRecommendPresenter
        if (presenter != null && presenter.hasStoragePermission()) {
            IntentUtil.startBigFile(this@SolraFenDeepCleanAct)
            return
        }
        moreRecommendPresenter?.requestPermission(rationaleListener)
    }

    /**
     * Records the pending action before checking permissions, so resumeApkClean and the poller can
     * continue the APK flow after a grant. With permissions missing it shows the permission dialog
     * instead.
     */
    private fun onApkClick() {
        trackEvent("DeepScan_MoreRecommendation_Apk_Click")
        pendingActionId = R.id.layout_clean_apk
        if (getMissingPermissions(this).size == 0) {
            IntentUtil.startApkClean(this, true)
        } else {
            showPermissionDialog(false)
        }
    }

    /**
     * Stores the download list and data in IntentModel before starting SolraFenDLChooseAct; the
     * intent itself carries no extras.
     */
    private fun onDownCleanClick() {
        trackEvent("DeepScan_MoreRecommendation_DownClean_Click")
        IntentModel.setDownloadList(moreRecommendPresenter?.getDownloadList())
        IntentModel.setDownloadData(moreRecommendPresenter?.getDownloadData())
        startActivity(Intent(this, SolraFenDLChooseAct::class.java))
    }

    /**
     * Same permission gate as onBigFilesClick, but it opens the app-specific clean screen with a
     * null argument.
     */
    private fun onAppCleanClick() {
        trackEvent("SUM_WhatsppCleaning_Use")
        trackEvent("DeepScan_MoreRecommendation_AppCleaning_Click")
        val presenter = moreRecommendPresenter
        if (presenter != null && presenter.hasStoragePermission()) {
            IntentUtil.startAppSpecialClean(this, null)
            return
        }
        moreRecommendPresenter?.requestPermission(rationaleListener)
    }

    /**
     * Does nothing when nothing is selected. Otherwise it shows a confirmation dialog unless the
     * stored preference says to skip it, and confirming leads to sendResultAndFinish.
     */
    private fun onIntelligentCleanClick() {
        if (totalSelectSize == 0L) return
        trackEvent("DeepScan_IntelligentRecommendation_Clean_Click")
        if (SPHelper.getInstance().getBoolean("show_depth_clean_hint_dialog", true)) {
            if (isFinishing) return
            val dialog = DepthCleanDialog()
            // Converts the byte count into a value plus unit for the dialog message.
            val info = StorageUtil.convertStorageSize(totalSelectSize)
            // If formatting the message throws, the failure is printed and the dialog is still
            // shown without content.
            try {
                val message = getString(
                    R.string.DeepScan_Notice_Content_FileDelete,
                    CleanUnitUtil.formatSize(info) + info.unit
                )
                dialog.setContent(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.setConfirmText(getString(R.string.Home_PermissionButtonDetermine))
            dialog.setActivity(this@SolraFenDeepCleanAct)
            dialog.setOnBtnCallBack(object : DepthCleanDialog.OnBtnCallBack {
                override fun onConfirm(type: Int?, checked: Boolean) {
                    trackEvent("DeepScan_IntelligentRecommendation_Clean_Confirm_Click")
                    // A checked box stores false, so later clean clicks skip the dialog and clean
                    // at once.
                    SPHelper.getInstance().putBoolean("show_depth_clean_hint_dialog", !checked)
                    sendResultAndFinish()
                }

                override fun onCancel(type: Int?) {
                    trackEvent("DeepScan_IntelligentRecommendation_Clean_Cancel_Click")
                }
            })
            // Checks isFinishing again right before showing, since the dialog setup ran after the
            // first check.
            if (!isFinishing) dialog.show(this@SolraFenDeepCleanAct)
        } else {
            sendResultAndFinish()
        }
    }

    /**
     * Builds the intelligent tab's groups in a fixed order: APK, photo, screenshot, video, audio.
     * Each group is added only when its presenter size is above 0. adItem marks one pending
     * ITEM_TYPE_AD placement; it is placed at the first spot the code allows and then set to null.
     */
    private fun buildIntelligentList() {
        // Copies the mutable field into a local val so the null check below smart-casts for the
        // rest of the method.
        val intelligentPresenter = intelligentPresenter
        if (intelligentPresenter == null) return
        val items = arrayListOf<IntelligentInfo>()
        var adItem: IntelligentInfo? = IntelligentInfo(IntelligentInfo.ITEM_TYPE_AD)
        // The APK group starts fully selected, unlike the other groups, so its children count
        // toward the clean total right away.
        if (intelligentPresenter.getApkSize() > 0L) {
            trackEvent("DeepScan_IntelligentRecommendation_UnuseAPK_Show")
            val apkGroup = IntelligentInfo(
                getString(R.string.DeepScan_APK_Clean),
                intelligentPresenter.getApkSize(),
                0L
            )
            apkGroup.selectStatus = IntelligentInfo.ITEM_STATUS_ALL
            apkGroup.groupType = IntelligentInfo.ITEM_TYPE_APK
            items.add(apkGroup)
            var selected = 0L
            val apks = intelligentPresenter.getApkList()
            if (apks != null) {
                for (apk in apks) {
                    // Caps the APK children at 3. Example: with five APKs only the first three are
                    // shown and summed into selected.
                    if (apkGroup.list.size >= 3) break
                    val child = IntelligentInfo(IntelligentInfo.ITEM_TYPE_APK)
                    child.data = apk
                    selected += apk.size
                    child.selectStatus = IntelligentInfo.ITEM_STATUS_ALL
                    apkGroup.list.add(child)
                }
            }
            // selectSize covers only the capped children, not the full getApkSize value shown as
            // the group total.
            apkGroup.selectSize = selected
            // items[0] is the APK group here, since it is the first group added. The ITEM_TYPE_AD
            // entry goes after its first child.
            if (items[0].list.size > 0) {
                items[0].list.apply { add(1, IntelligentInfo(IntelligentInfo.ITEM_TYPE_AD)) }
                adItem = null
            }
        }

        // The photo group is not preselected. It has up to three sections (blurred, duplicate,
        // similar), each a title row plus at most 4 items.
        if (intelligentPresenter.getPhotoSize() > 0L) {
            trackEvent("DeepScan_IntelligentRecommendation_Extraphotos_Show")
            val photoRoot = IntelligentInfo(
                getString(R.string.DeepScan_Photo_Clean),
                intelligentPresenter.getPhotoSize(), 0L
            )
            photoRoot.groupType = IntelligentInfo.ITEM_TYPE_PHOTO_LIST
            items.add(photoRoot)
            val media = intelligentPresenter.getPhotoData()
            if (media.blurList.isNotEmpty()) {
                photoRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_ITEM_TITLE).apply {
                    title = getString(R.string.DeepScan_Blurpictures)
                })
                // A failure while building items leaves the section with only its title row.
                try {
                    photoRoot.list.addAll(buildInfoItems(photoRoot.groupType, media.blurList.toTypedArray(), 4))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The first photo section to appear takes the pending placement as an
                // ITEM_TYPE_AD2 child; later sections find adItem null.
                if (adItem != null) {
                    photoRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_AD2))
                    adItem = null
                }
            }
            if (media.duplicateMap.isNotEmpty()) {
                photoRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_ITEM_TITLE).apply {
                    title = getString(R.string.DeepScan_Duplicatepicture)
                })
                if (media.duplicateMap.size > 0) {
                    try {
                        // flattenPhotoPaths drops the first photo of each set, so the listed items
                        // exclude one copy per set.
                        val duplicates = flattenPhotoPaths(media.duplicateMap)
                        photoRoot.list.addAll(buildInfoItems(photoRoot.groupType, duplicates.toTypedArray(), 4))
                    } catch (ignored: Exception) { }
                }
                if (adItem != null) {
                    photoRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_AD2))
                    adItem = null
                }
            }
            if (media.similarMap.isNotEmpty()) {
                photoRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_ITEM_TITLE).apply {
                    title = getString(R.string.DeepScan_Smililarpicture)
                })
                if (media.similarMap.size > 0) {
                    try {
                        val similar = flattenPhotoPaths(media.similarMap)
                        photoRoot.list.addAll(buildInfoItems(photoRoot.groupType, similar.toTypedArray(), 4))
                    } catch (ignored: Exception) { }
                }
                if (adItem != null) {
                    photoRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_AD2))
                    adItem = null
                }
            }
        }

        if (intelligentPresenter.getScreenshotSize() > 0L) {
            trackEvent("DeepScan_IntelligentRecommendation_ScreenShot_Show")
            val screenshotRoot = IntelligentInfo(
                getString(R.string.DeepScan_Screenshot_Clean),
                intelligentPresenter.getScreenshotSize(), 0L
            )
            screenshotRoot.groupType = IntelligentInfo.ITEM_TYPE_SCREENSHOT_LIST
            items.add(screenshotRoot)
            val media = intelligentPresenter.getScreenshotData()
            screenshotRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_ITEM_TITLE).apply {
                title = getString(R.string.DeepScan_Screenshot_Clean_Suggest)
            })
            // Sorts a copy, so the presenter's screenshotList keeps its own order.
            val sorted = arrayListOf<String>()
            sorted.addAll(media.screenshotList)
            // newest screenshots first
            sorted.sortWith(Comparator { first, second ->
                File(second).lastModified().compareTo(File(first).lastModified())
            })
            try {
                // Shows at most 8 screenshots below the suggestion title.
                screenshotRoot.list.addAll(buildInfoItems(screenshotRoot.groupType, sorted.toTypedArray(), 8))
            } catch (ignored: Exception) { }
            // An unused placement becomes a top-level ITEM_TYPE_AD entry after the screenshot
            // group.
            if (adItem != null) {
                items.add(adItem)
                adItem = null
            }
        }

        // Video and audio groups show at most 8 and 3 items, followed by a button row carrying the
        // group type, which onItemCheck uses to open the full list.
        if (intelligentPresenter.getVideoSize() > 0L) {
            trackEvent("DeepScan_IntelligentRecommendation_ForgetVideo_Show")
            val videoRoot = IntelligentInfo(
                getString(R.string.DeepScan_Video_Clean),
                intelligentPresenter.getVideoSize(), 0L
            )
            videoRoot.groupType = IntelligentInfo.ITEM_TYPE_VIDEO_LIST
            items.add(videoRoot)
            videoRoot.list.addAll(buildInfoItems(videoRoot.groupType, intelligentPresenter.getVideoList().toTypedArray(), 8))
            videoRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_ITEM_BUTTON).apply {
                groupType = IntelligentInfo.ITEM_TYPE_VIDEO_LIST
                title = getString(R.string.DeepScan_ViewAndClean)
            })
            if (adItem != null) {
                items.add(adItem)
                adItem = null
            }
        }

        if (intelligentPresenter.getAudioSize() > 0L) {
            trackEvent("DeepScan_IntelligentRecommendation_ForgetAudio_Show")
            val audioRoot = IntelligentInfo(
                getString(R.string.DeepScan_Audio_Clean),
                intelligentPresenter.getAudioSize(), 0L
            )
            audioRoot.groupType = IntelligentInfo.ITEM_TYPE_VOICE_LIST
            items.add(audioRoot)
            audioRoot.list.addAll(buildInfoItems(audioRoot.groupType, intelligentPresenter.getAudioList().toTypedArray(), 3))
            audioRoot.list.add(IntelligentInfo(IntelligentInfo.ITEM_TYPE_ITEM_BUTTON).apply {
                groupType = IntelligentInfo.ITEM_TYPE_VOICE_LIST
                title = getString(R.string.DeepScan_ViewAndClean)
            })
            // Last chance for the placement: an ITEM_TYPE_AD is inserted at index 1 of the first
            // group's children. adItem is not reset because no later step reads it.
            if (adItem != null) items[0].list.apply { add(1, IntelligentInfo(IntelligentInfo.ITEM_TYPE_AD)) }
        }

        // Replaces the adapter content, then recomputes the empty view and the clean-button total
        // from the new groups.
        intelligentAdapter.setNewData(items)
        updateEmptyView()
        updateCleanButton(sumSelectedSize())
    }

    /**
     * Builds one ITEM_TYPE_MORE_RECOMMEND row for each category index 0 to 5 whose map entry
     * exists with a size above 0. The index is stored as moreRecommendType, which onItemClick
     * dispatches on.
     */
    private fun buildMoreRecommendList() {
        val items = arrayListOf<IntelligentInfo>()
        val types = moreRecommendPresenter?.getRecommendMap()
        for (i in 0..5) {
            // A null map skips every index and leaves the list empty.
            if (types == null) continue
            val data = types[i] ?: continue
            if (data.size <= 0L) continue
            val moreItem = IntelligentInfo(IntelligentInfo.ITEM_TYPE_MORE_RECOMMEND).apply {
                totalSize = data.size
                totalCount = data.count
                moreRecommendType = i
            }
            items.add(moreItem)
            when (i) {
                0 -> trackEvent("DeepScan_MoreRecommendation_AppCleaning_Show")
                1 -> trackEvent("DeepScan_MoreRecommendation_BigFiles_Show")
                2 -> trackEvent("DeepScan_MoreRecommendation_Apk_Show")
                3 -> trackEvent("DeepScan_MoreRecommendation_Residualfiles_Show")
                4 -> trackEvent("DeepScan_MoreRecommendation_DownClean_Show")
                5 -> trackEvent("DeepScan_MoreRecommendation_Recyclebin_Show")
            }
        }
        // The ITEM_TYPE_AD row goes at index 1. With a single category, index 1 equals the size,
        // so it is appended after that row.
        if (items.size > 0) items.apply { add(1, IntelligentInfo(IntelligentInfo.ITEM_TYPE_AD)) }
        intelligentAdapter.setNewData(items)
        updateEmptyView()
    }

    /**
     * Waits for a global layout so view heights are measured, computes topOffset, attaches the
     * scroll listener, and then removes itself so the measuring runs once per call.
     */
    private fun setupScrollListener() {
        findViewById<RecyclerView?>(R.id.recyclerView)?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (findViewById<LinearLayout>(R.id.top_head) != null &&
                        findViewById<LinearLayout>(R.id.layoutTabBtns) != null) {
                        topOffset = findViewById<LinearLayout>(R.id.top_head).height -
                                findViewById<LinearLayout>(R.id.layoutTabBtns).height
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(
                        object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                // With no measured offset the floating tab bar is left unchanged.
                                if (topOffset <= 0) return
                                layoutManager?.let { lm ->
                                    if (lm.findFirstVisibleItemPosition() == 0) {
                                        val firstItem = lm.findViewByPosition(0)
                                        if (firstItem != null && Math.abs(firstItem.top) < topOffset) {
                                            if (findViewById<LinearLayout>(R.id.layoutTabBtnsByFloat) != null &&
                                                findViewById<LinearLayout>(R.id.layoutTabBtnsByFloat).visibility != View.GONE) {
                                                findViewById<LinearLayout>(R.id.layoutTabBtnsByFloat).visibility = View.GONE
                                            }
                                            return
                                        }
                                    }
                                    if (findViewById<LinearLayout>(R.id.layoutTabBtnsByFloat) != null &&
                                        findViewById<LinearLayout>(R.id.layoutTabBtnsByFloat).visibility != View.VISIBLE) {
                                        findViewById<LinearLayout>(R.id.layoutTabBtnsByFloat).visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    )
                    // this refers to the layout listener, so only the one-shot layout callback is
                    // removed and the scroll listener stays.
                    findViewById<RecyclerView?>(R.id.recyclerView)?.viewTreeObserver
                        ?.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * Passes the full video list through IntentModel and opens SolraFenDeepVideoAct in its default
     * mode.
     */
    private fun openVideoList() {
        IntentModel.setVideoList(intelligentPresenter?.getVideoList())
        startActivity(Intent(this@SolraFenDeepCleanAct, SolraFenDeepVideoAct::class.java))
    }

    /**
     * Opens the same screen as openVideoList, with KEY_IS_VIDEO set to false and the audio list in
     * IntentModel.
     */
    private fun openAudioList() {
        IntentModel.setAudioList(intelligentPresenter?.getAudioList())
        val intent = Intent(this@SolraFenDeepCleanAct, SolraFenDeepVideoAct::class.java)
        intent.putExtra(SolraFenDeepVideoAct.KEY_IS_VIDEO, false)
        startActivity(intent)
    }

    /**
     * Uses request code 10086, which the poller later passes to finishActivity. waitingPermission
     * is set so onResume or the poller can continue afterwards. FloatWindow is shown 500 ms later
     * unless the activity is finishing.
     */
    private fun requestUsagePermission() {
        requestMissingPermission(this, 10086)
        waitingPermission = true
        BaseApp.postDelayed({
            if (!isFinishing) FloatWindow.show(this@SolraFenDeepCleanAct)
        }, 500)
    }

    /**
     * Starts the intelligent scan, whose progress arrives through onScanItemFinished and
     * onScanStateChanged. The rest of the method only writes log lines.
     */
    override fun initData() {
        intelligentPresenter?.startScan()
        val topInfo = findViewById<View?>(R.id.layout_top_info)
        if (topInfo != null) {
            val container = topInfo.findViewById<View?>(R.id.lay_ad_for_ad_test)
            if (container != null && container.findViewById<ViewGroup?>(R.id.layNativeAds) != null) {
                if (false) {
                    L.log("TTAdHelper:ADCustomUtil-gpp")
                } else {
                    L.log("TTAdHelper:ADCustomUtil-02")
                }
            }
        }
    }

    override fun initListener() {
        // The bottom clean bar ignores rapid repeat taps before trying to clean.
        findViewById<LinearLayout?>(R.id.layout_func)?.setOnClickListener {
            if (CommonUtil.isFastClick()) return@setOnClickListener
            onIntelligentCleanClick()
        }

        // Switches to the intelligent tab. It is ignored while either presenter reports scan state
        // 1, or when that tab is already shown.
        val tabBtn1Listener = View.OnClickListener {
            if (moreRecommendPresenter?.getScanState() == 1 || intelligentPresenter?.getScanState() == 1) return@OnClickListener
            if (intelligentTabSelected) return@OnClickListener
            findViewById<Button?>(R.id.tabBtn1)?.isSelected = true
            // Each tab2 button is set to the opposite of its tab1 button, so the inline and
            // floating tab bars always show the same selection.
            findViewById<Button?>(R.id.tabBtn2)?.isSelected = !(findViewById<Button?>(R.id.tabBtn1)?.isSelected ?: false)
            findViewById<Button?>(R.id.tabBtn1ByFloat)?.isSelected = true
            findViewById<Button?>(R.id.tabBtn2ByFloat)?.isSelected = !(findViewById<Button?>(R.id.tabBtn1ByFloat)?.isSelected ?: false)
            intelligentTabSelected = true
            // animate false sets the header gradient directly instead of running the color
            // animation.
            showIntelligentTab(resolveCurrentPresenter(), false)
            trackEvent("DeepScan_IntelligentRecommendation_Show")
        }
        findViewById<Button>(R.id.tabBtn1ByFloat).setOnClickListener(tabBtn1Listener)
        findViewById<Button>(R.id.tabBtn1).setOnClickListener(tabBtn1Listener)

        // Switches to the more-recommend tab with the same guards, plus a fast-click check. If
        // that presenter has not reached state 2, it clears the list, shows the scan progress
        // views and starts its scan; onScanStateChanged(2) builds the list later. Otherwise it
        // rebuilds the list directly.
        val tabBtn2Listener = View.OnClickListener {
            if (CommonUtil.isFastClick()) return@OnClickListener
            if (moreRecommendPresenter?.getScanState() == 1 || intelligentPresenter?.getScanState() == 1) return@OnClickListener
            if (!intelligentTabSelected) return@OnClickListener
            findViewById<Button?>(R.id.tabBtn1)?.isSelected = false
            findViewById<Button?>(R.id.tabBtn2)?.isSelected = !(findViewById<Button?>(R.id.tabBtn1)?.isSelected ?: false)
            findViewById<Button?>(R.id.tabBtn1ByFloat)?.isSelected = false
            findViewById<Button?>(R.id.tabBtn2ByFloat)?.isSelected = !(findViewById<Button?>(R.id.tabBtn1ByFloat)?.isSelected ?: false)
            intelligentTabSelected = false
            if (moreRecommendPresenter?.getScanState() != 2) {
                updateCleanButton(0L)
                intelligentAdapter.setNewData(arrayListOf())
                findViewById<EmptyView?>(R.id.vgEmptyView)?.visibility = View.GONE
                findViewById<View?>(R.id.scan_item_list)?.visibility = View.GONE
                findViewById<TextView?>(R.id.tv_scan_path)?.visibility = View.VISIBLE
                findViewById<View?>(R.id.scan2_item_list)?.visibility = View.VISIBLE
                moreRecommendPresenter?.startScan()
                val scanList = findViewById<View?>(R.id.scan2_item_list)
                if (scanList != null && scanList.findViewById<ViewGroup?>(R.id.layNativeAds) != null) {
                    if (false) {
                        L.log("TTAdHelper:ADCustomUtil-gpp")
                    } else {
                        L.log("TTAdHelper:ADCustomUtil-002")
                    }
                }
            } else {
                showMoreRecommendTab(resolveCurrentPresenter(), false)
            }
            trackEvent("DeepScan_MoreRecommendation_Show")
        }
        findViewById<Button>(R.id.tabBtn2ByFloat)?.setOnClickListener(tabBtn2Listener)
        findViewById<Button>(R.id.tabBtn2)?.setOnClickListener(tabBtn2Listener)

        // Row taps either route a more-recommend row by its type, or open the detail screen for a
        // group's type.
        intelligentAdapter.setOnItemClickListener(object : IntelligentAdapter.OnItemClickListener {
            override fun onItemClick(item: IntelligentInfo, position: Int) {
                setLastClickTime(0L)
                // Types 0 to 5 match the category order used in buildMoreRecommendList.
                if (item.itemType == IntelligentInfo.ITEM_TYPE_MORE_RECOMMEND) {
                    when (item.moreRecommendType) {
                        0 -> { onAppCleanClick() }
                        1 -> { onBigFilesClick() }
                        2 -> { onApkClick() }
                        3 -> { cleanResidualFiles() }
                        4 -> { onDownCleanClick() }
                        5 -> {
                            trackEvent("DeepScan_MoreRecommendation_Recyclebin_Click")
                            // Opens the recycle-bin screen with request code 11.
                            startActivityForResult(
                                Intent(this@SolraFenDeepCleanAct, SolraFenTrashAct::class.java),
                                11
                            )
                        }
                    }
                    return
                }
                when (item.groupType) {
                    IntelligentInfo.ITEM_TYPE_APK -> onApkClick()
                    // Photo and screenshot data go to their detail screens through IntentModel
                    // rather than intent extras.
                    IntelligentInfo.ITEM_TYPE_PHOTO_LIST -> {
                        IntentModel.setPhotoData(intelligentPresenter?.getPhotoData())
                        startActivity(Intent(this@SolraFenDeepCleanAct, SolraFenDeepPhotosAct::class.java))
                    }
                    IntelligentInfo.ITEM_TYPE_SCREENSHOT_LIST -> {
                        IntentModel.setScreenshotData(intelligentPresenter?.getScreenshotData())
                        startActivity(Intent(this@SolraFenDeepCleanAct, SolraFenDeepScreenshotAct::class.java))
                    }
                    IntelligentInfo.ITEM_TYPE_VIDEO_LIST -> openVideoList()
                    IntelligentInfo.ITEM_TYPE_VOICE_LIST -> openAudioList()
                }
            }

            // Handles check taps. A group tap toggles the whole group; a child tap toggles one
            // child and recomputes its group; title rows are ignored; button rows open the video
            // or audio list.
            override fun onItemCheck(item: IntelligentInfo, position: Int, groupIndex: Int, childIndex: Int, adapter: IntelligentAdapter) {
                if (item.itemType == IntelligentInfo.ITEM_TYPE_GROUP) {
                    // ALL becomes EMPTY, while EMPTY or SECTION becomes ALL. Example: a group with
                    // 2 of 4 children selected becomes ALL with all 4 selected.
                    if (item.selectStatus == IntelligentInfo.ITEM_STATUS_ALL) {
                        item.selectStatus = IntelligentInfo.ITEM_STATUS_EMPTY
                    } else {
                        item.selectStatus = IntelligentInfo.ITEM_STATUS_ALL
                    }
                    for (child in item.list) {
                        // Title rows keep their own status; every other child takes the group's
                        // new status.
                        if (child.itemType == IntelligentInfo.ITEM_TYPE_ITEM_TITLE) continue
                        child.selectStatus = item.selectStatus
                    }
                    // Recomputes the group's size, refreshes the group row and all its children,
                    // then the clean-button total.
                    item.selectSize = computeGroupSize(item)
                    adapter.notifyGroupChanged(groupIndex)
                    adapter.notifyChildrenChanged(groupIndex, 0, item.list.size)
                    updateCleanButton(sumSelectedSize())
                    when (item.groupType) {
                        IntelligentInfo.ITEM_TYPE_APK -> trackEvent("DeepScan_IntelligentRecommendation_UnuseAPK_All_Click")
                        IntelligentInfo.ITEM_TYPE_PHOTO_LIST -> trackEvent("DeepScan_IntelligentRecommendation_Extraphotos_All_Click")
                        IntelligentInfo.ITEM_TYPE_SCREENSHOT_LIST -> trackEvent("DeepScan_IntelligentRecommendation_ScreenShot_All_Click")
                        IntelligentInfo.ITEM_TYPE_VIDEO_LIST -> trackEvent("DeepScan_IntelligentRecommendation_ForgetVideo_All_Click")
                        IntelligentInfo.ITEM_TYPE_VOICE_LIST -> trackEvent("DeepScan_IntelligentRecommendation_ForgetAudio_All_Click")
                    }
                    return
                }

                if (item.itemType == IntelligentInfo.ITEM_TYPE_ITEM_TITLE) return

                if (item.itemType == IntelligentInfo.ITEM_TYPE_ITEM_BUTTON) {
                    if (item.groupType == IntelligentInfo.ITEM_TYPE_VIDEO_LIST) {
                        trackEvent("DeepScan_IntelligentRecommendation_ForgetVideo_Clean_Click")
                        openVideoList()
                        return
                    }
                    if (item.groupType == IntelligentInfo.ITEM_TYPE_VOICE_LIST) {
                        trackEvent("DeepScan_IntelligentRecommendation_ForgetAudio_Clean_Click")
                        openAudioList()
                        return
                    }
                }

                // A child tap flips only that child. Example: a group with 3 data children ends up
                // SECTION when 2 of them are selected.
                if (item.selectStatus == IntelligentInfo.ITEM_STATUS_ALL) {
                    item.selectStatus = IntelligentInfo.ITEM_STATUS_EMPTY
                } else {
                    item.selectStatus = IntelligentInfo.ITEM_STATUS_ALL
                }
                // The group is looked up by groupIndex in the adapter's group list, so the indices
                // must come from the same adapter.
                val groupItem = adapter.getGroupList()[groupIndex]
                groupItem.selectStatus = computeGroupStatus(groupItem)
                groupItem.selectSize = computeGroupSize(groupItem)
                updateCleanButton(sumSelectedSize())
                adapter.notifyGroupChanged(groupIndex)
                adapter.notifyChildChanged(groupIndex, childIndex)
            }
        })

        // Shows each path reported by the scanner under the scanning label; results are delivered
        // on the main thread.
        RxBus.getDefault()
            .toObservable(ScanningCommand::class.java)
            .hide()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ScanningCommand> { command ->
                findViewById<TextView>(R.id.tv_scan_path).text =
                    getString(R.string.JunkFiles_Scanning) + command.path
            }, Consumer<Throwable> { it.printStackTrace() })

        // Acts only while either presenter reports state 1 and the command is marked cleared. It
        // then passes the size to the current presenter and redraws the size labels.
        trashSizeDisposable = RxBus.getDefault()
            .toObservable(TrashSizeCommand::class.java)
            .hide()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<TrashSizeCommand> { command ->
                if (moreRecommendPresenter?.getScanState() == 1 || intelligentPresenter?.getScanState() == 1) {
                    if (command == null || !command.isCleared) return@Consumer
                    val presenter = resolveCurrentPresenter()
                    presenter?.updateTotalSize(command.size)
                    refreshTrashSize(presenter)
                }
            }, Consumer<Throwable> { it.printStackTrace() })

        // Keeps the more-recommend counts in step with cleanups done on other screens. Type 5
        // refreshes the recycle bin instead. A non-total command with size 0 is ignored.
        recommendDisposable = RxBus.getDefault()
            .toObservable(RecommendDataCommand::class.java)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<RecommendDataCommand> { command ->
                val data = moreRecommendPresenter?.getRecommendMap()
                if (data != null && data.containsKey(command.type)) {
                    if (command.type == 5) {
                        moreRecommendPresenter?.refreshRecycleBin()
                        return@Consumer
                    }
                    if (!command.isTotal && command.size == 0L) return@Consumer
                    val mediaInfo = moreRecommendPresenter!!.getRecommendMap()[command.type]
                    if (mediaInfo != null) {
                        // A total replaces the values; otherwise the deleted amount is subtracted
                        // and clamped at 0. Example: 300 MB and 12 files minus 120 MB and 5 files
                        // gives 180 MB and 7; subtracting 400 MB gives -100, stored as 0.
                        if (command.isTotal) {
                            mediaInfo.size = command.size
                            mediaInfo.count = command.count
                        } else {
                            mediaInfo.size = mediaInfo.size - command.size
                            mediaInfo.count = mediaInfo.count - command.count
                        }
                        if (mediaInfo.size < 0L) mediaInfo.size = 0L
                        if (mediaInfo.count < 0) mediaInfo.count = 0
                    }
                }
                // Type 2 also removes the deleted files from the intelligent results, even when
                // the recommend map has no entry for that type.
                if (command.type == 2) {
                    intelligentPresenter?.removeFiles(command.deletedFileList)
                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Both presenters receive this activity as their view; every field access elsewhere is
     * null-safe in case this has not run yet.
     */
    override fun initPresenter() {
        intelligentPresenter = IntelligentPresenter(this, this, true)
        moreRecommendPresenter = MoreRecommendPresenter(this, this)
    }

    /**
     * Records the pending action and hides FloatWindow. With storage permission it opens the trash
     * flow with source -1; otherwise the presenter requests the permission.
     */
    fun cleanResidualFiles() {
        trackEvent("DeepScan_MoreRecommendation_Residualfiles_Click")
        L.log("send body: onClickTrashClean from == " + -1)
        pendingActionId = R.id.layout_mianingpath
        FloatWindow.hide()
        val presenter = moreRecommendPresenter
        if (presenter != null && presenter.hasStoragePermission()) {
            openCleanPage(-1)
            return
        }
        moreRecommendPresenter?.requestPermission(rationaleListener)
    }

    /**
     * Releases the timer, presenters, subscriptions and handler callbacks right after
     * super.finish(). An exception stops the remaining releases inside the try.
     */
    override fun finish() {
        super.finish()
        try {
            permissionTimer?.cancel()
            permissionTimer?.purge()
            intelligentPresenter?.release()
            moreRecommendPresenter?.release()
            recommendDisposable?.dispose()
            trashSizeDisposable?.dispose()
            mainHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs outside the try, so the scanning runnable is removed even if a release step above
        // throws.
        mainHandler.removeCallbacks(scanningTextRunnable)
    }

    /**
     * Calls setLastClickTime(0L) after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setLastClickTime(0L)
    }

    override fun onDestroy() {
        // A destroy without finish() (e.g. rotation) also stops the permission polling.
        permissionTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Pauses the header animation while the activity is not in the foreground; onResume resumes
     * it.
     */
    override fun onPause() {
        super.onPause()
        if (colorAnimator?.isStarted == true || colorAnimator?.isRunning == true) {
            colorAnimator?.pause()
        }
    }

    /**
     * When returning after the current tab's scan reached state 2, it refreshes the presenter and
     * rebuilds that tab. The header is then set without animation.
     */
    override fun onRestart() {
        super.onRestart()
        if (resolveCurrentPresenter()?.getScanState() == 2) {
            resolveCurrentPresenter()?.refresh()
            if (intelligentTabSelected) {
                buildIntelligentList()
                refreshSizeViews(resolveCurrentPresenter())
            } else {
                buildMoreRecommendList()
                refreshTrashSize(resolveCurrentPresenter())
            }
            updateTitleBarColor(false, resolveCurrentPresenter(), false)
        }
    }

    /**
     * After a usage-permission round trip, it continues the pending APK action only when no usage
     * permission is missing. The flag is cleared either way, so the check runs once per request.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        if (waitingPermission) {
            if (getMissingUsagePermissions(this).size == 0) resumeApkClean()
            waitingPermission = false
        }
        if (colorAnimator?.isPaused == true) colorAnimator?.resume()
    }

    /**
     * Cleanup done only when leaving for good. Listeners are removed before cancel(), because
     * cancelling notifies onAnimationCancel, which would otherwise call headerColorEnd.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            try {
                colorAnimator?.removeAllListeners()
                colorAnimator?.cancel()
                mainHandler.removeCallbacksAndMessages(null)
                dismissDialogSafely(permissionDialog)
                recommendDisposable?.dispose()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns 0 for an unselected group; otherwise it sums getItemSize over children not marked
     * EMPTY. Example: a SECTION group with selected children of 2 MB and 3 MB and an unselected 4
     * MB child gives 5 MB.
     */
    private fun computeGroupSize(group: IntelligentInfo): Long {
        if (group.selectStatus == IntelligentInfo.ITEM_STATUS_EMPTY) return 0L
        var total = 0L
        for (child in group.list) {
            if (child.selectStatus == IntelligentInfo.ITEM_STATUS_EMPTY) continue
            total += getItemSize(child)
        }
        return total
    }

    /**
     * Sizes a child by its data type. A String is read as a file path, and File.length gives 0 for
     * a missing file. Any other data, including none, counts as 0, so titles, buttons and
     * ITEM_TYPE_AD rows add nothing.
     */
    private fun getItemSize(info: IntelligentInfo): Long =
        when (val data = info.data) {
            is File -> data.length()
            is String -> File(data).length()
            is Media -> data.size
            is ApkInfo -> data.size
            else -> 0L
        }

    // Checks once a second until every permission getMissingPermissions reports is granted
    private fun startPermissionPolling(fromHomeBall: Boolean) {
        // Only one timer runs at a time; a call while one exists leaves it unchanged.
        if (permissionTimer == null) {
            permissionTimer = Timer()
            // Delay 0 and period 1000 ms, so the first check runs at once and then every second.
            permissionTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer thread, so only the permission check happens here; all UI
                    // work is handed to BaseApp.post.
                    if (isFinishing) return
                    if (getMissingPermissions(this@SolraFenDeepCleanAct).size != 0) return
                    BaseApp.post {
                        if (isFinishing) return@post
                        dismissDialogSafely(permissionDialog)
                        FloatWindow.hide()
                        // The timer is nulled so a later startPermissionPolling can start a new
                        // one.
                        if (permissionTimer != null) {
                            permissionTimer?.cancel()
                            permissionTimer = null
                        }
                        // Runs only if onResume has not already handled this request. It posts
                        // FileObserverCommand, closes the activity started with code 10086, then
                        // starts this activity again followed by the APK clean screen.
                        if (waitingPermission) {
                            waitingPermission = false
                            RxBus.getDefault().post(FileObserverCommand())
                            if (!isFinishing) {
                                try { finishActivity(10086) } catch (e: Exception) { e.printStackTrace() }
                                L.log("CODE_REQUEST_USAGE finish return main")
                            }
                            try {
                                val intent = Intent(this@SolraFenDeepCleanAct, SolraFenDeepCleanAct::class.java)
                                startActivity(intent)
                                IntentUtil.startApkClean(this@SolraFenDeepCleanAct, true)
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    }
                }
            }, 0L, 1000L)
        }
    }

    /**
     * Stores the formatted size under depth_clean_decri_mainactivity; a size of 0 stores an empty
     * string instead.
     */
    private fun updateDepthDescription(totalSize: Long) {
        if (totalSize == 0L) {
            SPHelper.getInstance().putString("depth_clean_decri_mainactivity", "")
        } else {
            val info = StorageUtil.convertStorageSize(totalSize)
            SPHelper.getInstance().putString("depth_clean_decri_mainactivity", CleanUnitUtil.formatSize(info) + info.unit)
        }
    }

    /**
     * Creates a new dialog on each call. Its open button dismisses it, requests the permission,
     * and starts polling only when needCheckUsagePermission says usage access applies.
     */
    fun showPermissionDialog(fromHomeBall: Boolean) {
        permissionDialog = PermissionSingleDialog()
        permissionDialog?.setPermissionList(getPermissionDialogList(this))
        permissionDialog?.setMessage(R.string.PhoneBoost_AccessibilityPermission_Dialoge1)
        permissionDialog?.setOnOpenListener {
            if (permissionDialog?.isVisible == true) {
                permissionDialog?.dismissAllowingStateLoss()
            }
            requestUsagePermission()
            if (needCheckUsagePermission(this@SolraFenDeepCleanAct)) {
                startPermissionPolling(fromHomeBall)
            }
        }
        if (!isFinishing) permissionDialog?.show(supportFragmentManager)
    }

    /**
     * If the last trash clean was less than 600000 ms (10 minutes) ago, it opens the result screen
     * with size 0 instead of a new clean. Example: a clean 4 minutes ago is 240000 ms, so the
     * result screen opens.
     */
    fun openCleanPage(source: Int) {
        L.log("toCleanPage  send body: from = $source")
        if (System.currentTimeMillis() - SPHelper.getInstance().getLong("last_clean_trash_time", 0L) < 600000L) {
            IntentUtil.startTrashResult(this@SolraFenDeepCleanAct, source, 0L)
        } else {
            IntentUtil.startTrashClean(this@SolraFenDeepCleanAct, source)
        }
    }

    /**
     * Uses the disabled background only for exactly 0. The label joins the CleanUp text, a space,
     * the formatted number and its unit, with Locale.ENGLISH fixing the number format.
     */
    fun updateCleanButton(pendingSize: Long) {
        if (pendingSize == 0L) {
            findViewById<LinearLayout?>(R.id.layout_func_btn)?.background =
                ContextCompat.getDrawable(this, R.drawable.bg_button_clean_disable)
        } else {
            findViewById<LinearLayout?>(R.id.layout_func_btn)?.background =
                ContextCompat.getDrawable(this, R.drawable.bg_button_clean)
        }
        val info = StorageUtil.convertStorageSize(pendingSize)
        findViewById<TextView?>(R.id.func_button)?.text = String.format(
            Locale.ENGLISH, "%s%s%s",
            getString(R.string.CleanUp),
            " " + CleanUnitUtil.formatSize(info),
            info?.unit
        )
    }

    /**
     * Hides the clean bar and scan views before building the list. The header color is updated
     * only when a presenter is given.
     */
    private fun showMoreRecommendTab(presenter: IDepthPresenter?, animate: Boolean = true) {
        updateCleanButton(0L)
        findViewById<LinearLayout?>(R.id.layout_func)?.visibility = View.GONE
        findViewById<View?>(R.id.scan_item_list)?.visibility = View.GONE
        findViewById<View?>(R.id.scan2_item_list)?.visibility = View.GONE
        findViewById<TextView?>(R.id.tv_scan_path)?.visibility = View.GONE
        buildMoreRecommendList()
        presenter?.let { updateTitleBarColor(false, it, animate) }
        refreshTrashSize(presenter)
    }

    /**
     * The first updateCleanButton call sums the previous adapter data; buildIntelligentList sums
     * again once the new groups are in place.
     */
    private fun showIntelligentTab(presenter: IDepthPresenter?, animate: Boolean = true) {
        updateCleanButton(sumSelectedSize())
        findViewById<LinearLayout?>(R.id.layout_func)?.visibility = View.VISIBLE
        findViewById<View?>(R.id.scan_item_list)?.visibility = View.GONE
        findViewById<View?>(R.id.scan2_item_list)?.visibility = View.GONE
        findViewById<TextView?>(R.id.tv_scan_path)?.visibility = View.GONE
        buildIntelligentList()
        updateTitleBarColor(false, presenter, animate)
        refreshSizeViews(presenter)
    }

    /**
     * Both tab bars start with tab1 selected and tab2 as its opposite. The divider is drawn only
     * next to ITEM_TYPE_GROUP views.
     */
    override fun initView(bundle: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.DeepClean_FeatureName)
        trackEvent("Sum_DeepScan_Use")
        findViewById<LinearLayout>(R.id.layoutTabBtns).visibility = View.VISIBLE
        findViewById<Button>(R.id.tabBtn1).isSelected = true
        findViewById<Button>(R.id.tabBtn2).isSelected = !findViewById<Button>(R.id.tabBtn1).isSelected
        findViewById<Button>(R.id.tabBtn1ByFloat).isSelected = true
        findViewById<Button>(R.id.tabBtn2ByFloat).isSelected = !findViewById<Button>(R.id.tabBtn1ByFloat).isSelected
        IntelligentAdapter.setCallback(null)
        initRecyclerView()
        val decoration = CustomDecoration(this, RecyclerView.VERTICAL, R.drawable.h_divider_between_group)
        decoration.setDividerFilter { viewType -> viewType == IntelligentInfo.ITEM_TYPE_GROUP }
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.recyclerView).setPadding(0, 0, 0, 0)
    }

    /**
     * Does nothing if the trash_size label is absent. A null presenter passes a null size to
     * formatSize and sets a null unit.
     */
    private fun refreshTrashSize(presenter: IDepthPresenter?) {
        if (findViewById<TextView?>(R.id.trash_size) != null) {
            val sizeInfo = presenter?.let { StorageUtil.convertStorageSize(it.getTotalSize()) }
            findViewById<TextView?>(R.id.trash_size)?.text = CleanUnitUtil.formatSize(sizeInfo)
            findViewById<TextView?>(R.id.trash_size_type)?.text = sizeInfo?.unit
        }
    }

    // Keeps every photo of a group except the first one
    private fun flattenPhotoPaths(similarSets: HashMap<String, ArrayList<String>>): ArrayList<String> {
        // Groups come in the order returned by sortGroups. Example: a set [a, b, c] contributes b
        // and c.
        val result = arrayListOf<String>()
        val groups = SolraFenDeepPhotosAct.sortGroups(similarSets)
        for (entry in groups) {
            entry.value.forEachIndexed { idx, path ->
                if (idx > 0) result.add(path)
            }
        }
        return result
    }

    /**
     * States 0 and 1 hide the clean bar and set the plain header. State 2 shows the selected tab
     * with animation and sets up the floating-tab scroll logic.
     */
    override fun onScanStateChanged(status: Int) {
        val presenter = resolveCurrentPresenter()
        when (status) {
            0 -> {
                findViewById<LinearLayout>(R.id.layout_func).visibility = View.GONE
                updateTitleBarColor(true, presenter)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.layout_func).visibility = View.GONE
                updateTitleBarColor(true, presenter)
            }
            2 -> {
                if (intelligentTabSelected) showIntelligentTab(presenter, true) else showMoreRecommendTab(presenter, true)
                setupScrollListener()
            }
        }
    }

    /**
     * Swaps the spinner for a check mark on the row matching the finished scan step: indices 0 to
     * 4 on the intelligent tab and 0 to 5 on the other tab. Indices outside these ranges are
     * ignored.
     */
    override fun onScanItemFinished(scanIndex: Int) {
        if (isFinishing) return
        if (intelligentTabSelected) {
            when (scanIndex) {
                0 -> refreshProgress(findViewById(R.id.apk_sacn), findViewById(R.id.apk_choose))
                1 -> refreshProgress(findViewById(R.id.photo_sacn), findViewById(R.id.photo_choose))
                2 -> refreshProgress(findViewById(R.id.screenshot_sacn), findViewById(R.id.screenshot_choose))
                3 -> refreshProgress(findViewById(R.id.video_sacn), findViewById(R.id.video_choose))
                4 -> refreshProgress(findViewById(R.id.audio_sacn), findViewById(R.id.audio_choose))
            }
        } else {
            when (scanIndex) {
                0 -> refreshProgress(findViewById(R.id.sacn_1), findViewById(R.id.choose_1))
                1 -> refreshProgress(findViewById(R.id.sacn_2), findViewById(R.id.choose_2))
                2 -> refreshProgress(findViewById(R.id.sacn_3), findViewById(R.id.choose_3))
                3 -> refreshProgress(findViewById(R.id.sacn_4), findViewById(R.id.choose_4))
                4 -> refreshProgress(findViewById(R.id.sacn_5), findViewById(R.id.choose_5))
                5 -> refreshProgress(findViewById(R.id.sacn_6), findViewById(R.id.choose_6))
            }
        }
    }

    /**
     * Either view may be null, in which case it is skipped.
     */
    private fun refreshProgress(spinner: View?, checkmark: View?) {
        spinner?.visibility = View.GONE
        checkmark?.visibility = View.VISIBLE
    }

    /**
     * Returns the file path for each supported data type, and an empty string for anything else.
     */
    fun pathOf(item: IntelligentInfo): String =
        when (val data = item.data) {
            is File -> data.path
            is String -> data
            is Media -> data.path
            is ApkInfo -> data.path
            else -> ""
        }

    /**
     * Redraws the current tab's size labels and stores the intelligent presenter's total as the
     * depth description.
     */
    private fun refreshSizeViews(presenter: IDepthPresenter?) {
        refreshTrashSize(presenter)
        intelligentPresenter?.let { updateDepthDescription(it.getTotalSize()) }
    }

    /**
     * Counts only children that carry data. Example with 4 data children: none selected gives
     * EMPTY, all 4 give ALL, and 1 to 3 give SECTION. A group with no data children is EMPTY.
     */
    fun computeGroupStatus(group: IntelligentInfo): Int {
        var selectedCount = 0
        var totalCount = 0
        for (child in group.list) {
            child.data ?: continue
            totalCount++
            if (child.selectStatus != IntelligentInfo.ITEM_STATUS_EMPTY) selectedCount++
        }
        return when {
            selectedCount == 0 -> IntelligentInfo.ITEM_STATUS_EMPTY
            selectedCount == totalCount -> IntelligentInfo.ITEM_STATUS_ALL
            else -> IntelligentInfo.ITEM_STATUS_SECTION
        }
    }

    /**
     * Creates up to maxSize items of the given group type, with totalSize taken from each File,
     * Media or path. Other data types are kept with totalSize unset; a null array gives an empty
     * list.
     */
    private fun buildInfoItems(groupType: Int, paths: Array<out Any?>?, maxSize: Int, mediaItem: Boolean = false): ArrayList<IntelligentInfo> {
        val items = arrayListOf<IntelligentInfo>()
        if (paths == null) return items
        for (path in paths) {
            val info = IntelligentInfo(groupType)
            info.data = path
            when (path) {
                is File -> info.totalSize = path.length()
                is Media -> info.totalSize = path.size
                is String -> {
                    // Strings are turned into Files so that child data is never a bare path.
                    // getItemSize and pathOf still accept both types.
                    val file = File(path)
                    info.data = file
                    info.totalSize = file.length()
                }
            }
            items.add(info)
            // Returns as soon as the count reaches maxSize. A maxSize of 0 never matches, so the
            // whole array is used.
            if (items.size == maxSize) return items
        }
        return items
    }

    /**
     * Headers above 1 GiB are colored: above 2 GiB red, otherwise yellow. A gray request or a
     * smaller size gives the blue resources. Example: 1.5 GiB gives yellow, 3 GiB red, 800 MB
     * blue.
     */
    private fun updateTitleBarColor(toGrayHeader: Boolean, presenter: IDepthPresenter?, animate: Boolean = true) {
        // 1024 * 1024 * 1024L is 1073741824 bytes; the L keeps the doubled threshold below from
        // overflowing Int.
        if (!toGrayHeader && (presenter?.getTrashSize() ?: 0L) > 1024 * 1024 * 1024L) {
            try {
                val redStart = Color.rgb(0xEC, 0x32, 0x4B)
                val yellowStart = Color.rgb(0xFF, 0x90, 0x00)
                if ((presenter?.getTrashSize() ?: 0L) > 2048 * 1024 * 1024L) {
                    titleBar?.setBackgroundColorResource(R.color.gradient_red_start)
                    statusBarView?.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.gradient_red_start)
                    )
                    // Animates top_head's backgroundColor from a fixed start color to the target
                    // color.
                    colorAnimator = ObjectAnimator.ofInt(
                        findViewById<LinearLayout>(R.id.top_head),
                        "backgroundColor",
                        Color.rgb(0x07, 0x57, 0xD4), redStart
                    )
                } else {
                    titleBar?.setBackgroundColorResource(R.color.gradient_yellow_start)
                    statusBarView?.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.gradient_yellow_start)
                    )
                    colorAnimator = ObjectAnimator.ofInt(
                        findViewById<LinearLayout>(R.id.top_head),
                        "backgroundColor",
                        Color.rgb(0x07, 0x57, 0xD4), yellowStart
                    )
                }
                // The animated path runs for 500 ms with ArgbEvaluator, so colors blend per
                // channel. headerColorEnd then swaps in the gradient drawable, whether the
                // animation ends or is cancelled.
                if (animate && colorAnimator != null) {
                    colorAnimator?.duration = 500
                    colorAnimator?.setEvaluator(ArgbEvaluator())
                    colorAnimator?.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) { headerColorEnd(presenter) }
                        override fun onAnimationCancel(animation: Animator) { headerColorEnd(presenter) }
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    colorAnimator?.start()
                } else if (!animate) {
                    if ((presenter?.getTrashSize() ?: 0L) >= 2048 * 1024 * 1024L) {
                        findViewById<LinearLayout>(R.id.top_head).setBackgroundResource(R.drawable.gradient_red)
                    } else {
                        findViewById<LinearLayout>(R.id.top_head).setBackgroundResource(R.drawable.gradient_yellow)
                    }
                }
            } catch (e: Exception) {
                // On any exception it falls back to setting the gradient drawable without
                // animation, unless the activity is finishing or top_head is absent.
                if (isFinishing) return
                if (findViewById<LinearLayout?>(R.id.top_head) == null) {
                    LogUtil.log(TAG, "top_head为空")
                    return
                }
                val container = findViewById<LinearLayout?>(R.id.top_head)
                if ((presenter?.getTrashSize() ?: 0L) >= 2048 * 1024 * 1024L) {
                    container?.setBackgroundResource(R.drawable.gradient_red)
                } else {
                    container?.setBackgroundResource(R.drawable.gradient_yellow)
                }
            }
        } else {
            titleBar?.setBackgroundColorResource(R.color.gradient_blue_start)
            statusBarView?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.gradient_blue_start)
            )
            findViewById<LinearLayout?>(R.id.top_head)?.setBackgroundResource(R.drawable.gradient_blue)
        }
    }

    /**
     * Replaces the animated solid color with the matching gradient drawable. It is skipped when
     * finishing or when top_head is missing.
     */
    private fun headerColorEnd(presenter: IDepthPresenter?) {
        if (isFinishing) return
        if (findViewById<LinearLayout?>(R.id.top_head) == null) {
            LogUtil.log(TAG, "top_head为空")
            return
        }
        if ((presenter?.getTrashSize() ?: 0L) >= 2048 * 1024 * 1024L) {
            findViewById<LinearLayout>(R.id.top_head).setBackgroundResource(R.drawable.gradient_red)
        } else {
            findViewById<LinearLayout>(R.id.top_head).setBackgroundResource(R.drawable.gradient_yellow)
        }
    }

    /**
     * The layout supplies every view id looked up in this activity.
     */
    override fun getLayoutId(): Int = R.layout.activity_depth_clean_layout
    /**
     * Returns this activity itself.
     */
    override fun getActivity(): Activity = this
}
