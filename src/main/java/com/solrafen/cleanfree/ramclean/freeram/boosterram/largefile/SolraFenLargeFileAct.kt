/*
 * Scans storage for large files, lists them in groups in an expandable list under a header with
 * the total size and a native ad slot, and lets the user select, delete or whitelist entries. The
 * activity is the view half of LargeFileCleanPresenter: initData starts the scan, and the
 * presenter reports progress, results and size changes back through the contract callbacks, while
 * list check listeners push selection changes into the presenter. Removals announced on the event
 * bus as LargeFileRemoveCommand are mirrored into the list and the totals, and each removal or
 * whitelisting posts a RecommendDataCommand with the freed size and file count. Presenter, popup,
 * scan view and dialog are released in onStop, but only when the activity is finishing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.skyunion.baseui.BaseActivity
import com.ralrobex.phonebooster.utils.CallToAction
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.TrashAddWhiteListDialogHolder
import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.ImageCleanCacheManage
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanGlobalManager
import com.solrafen.cleanfree.ramclean.freeram.command.LargeFileRemoveCommand
import com.solrafen.cleanfree.ramclean.freeram.command.RecommendDataCommand
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUnitUtil
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.MediaFileUtil
import com.solrafen.cleanfree.ramclean.freeram.util.submitFeedback
import com.solrafen.cleanfree.ramclean.freeram.util.OnFeedbackListener
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.extension.dismissDialogSafely
import com.solrafen.cleanfree.ramclean.freeram.widget.FeedbackPop
import com.solrafen.cleanfree.ramclean.freeram.widget.FeedbackView
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.coustom.view.adapter.expandable.HFNestedAdapterDivider
import com.skyunion.android.base.coustom.view.recycler.HFRecyclerAdapter
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil

import kotlinx.android.synthetic.main.activity_large_file_clean.*

import java.util.ArrayList

/**
 * Serves as the contract view, the scan view's listener and the callback target for both the
 * feedback popup and the feedback submission, so most of its methods are called by those
 * collaborators rather than by this class itself.
 */
class SolraFenLargeFileAct : BaseActivity(), LargeFileCleanContract.View,
    LargeFileScanView.OnScanOverListener,
    FeedbackPop.OnBtnCallBack, OnFeedbackListener {

    /**
     * Interrupt-scan confirmation, built on the first back press during a scan and reused on later
     * presses; dismissed in onStop when finishing.
     */
    private var commonDialog: CommonDialog? = null
    /**
     * Stays null until onListReady adds it to the title bar, so the refresh in onResume does
     * nothing before then.
     */
    private var feedbackView: FeedbackView? = null
    private var sizeText: TextView? = null
    private var unitText: TextView? = null
    /**
     * Wraps the two header views and, once showResult runs, the expandable adapter as its content.
     */
    private var headerAdapter: HFRecyclerAdapter? = null
    private var presenter: LargeFileCleanPresenter? = null
    /**
     * Null until showResult builds it; the removal subscriber ignores events until then.
     */
    private var expandAdapter: LargeFileCleanExpandAdapter? = null
    /**
     * Built on the first feedback click that shows no rating prompt, then reused.
     */
    private var feedbackPop: FeedbackPop? = null
    private var scanFinished = false
    /**
     * Adapter notifications are posted here so the check callback that triggered them finishes
     * first; each posted block rechecks isFinishing before touching the adapter.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("Sum_Largefile_Use")
        // Clears the first-use flag as soon as the screen opens.
        SPHelper.getInstance().putBoolean("is_first_to_largefile_clean", false)

        setStatusBarColorRes(R.color.gradient_blue_start)
        titleBar?.setBackgroundColorResource(R.color.gradient_blue_start)

        // 1、设置标题
        titleBar?.setSubPageTitle(R.string.Largefile_title)
        // 1.1、空数据布局
        (layout_empty?.findViewById<View>(R.id.tv_empty_text) as TextView).setText(R.string.PictureCleanup_None)

        // 2、设置列表
        val linearLayoutManager = LinearLayoutManager(this)
        recycler_view?.layoutManager = linearLayoutManager
        val divider = HFNestedAdapterDivider(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.h_divider_between_group))
        recycler_view?.addItemDecoration(divider)

        // Header order is size info first, then the ad container; until showResult attaches
        // content, the list shows only these two headers.
        headerAdapter = HFRecyclerAdapter()
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.layout_large_file_clean_top_info, recycler_view, false)
        // Filled in by updateSize, number and unit in separate views.
        sizeText = headerView.findViewById(R.id.tv_size)
        unitText = headerView.findViewById(R.id.tv_unit)
        headerAdapter?.addHeaderView(headerView)
        val bannerView = LayoutInflater.from(this)
            .inflate(R.layout.native_ad, recycler_view, false)

        headerAdapter?.addHeaderView(bannerView)

        recycler_view?.adapter = headerAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_large_file_clean
    }

    override fun initPresenter() {

        presenter = LargeFileCleanPresenter(this, this)
    }

    override fun initData() {
        CallToAction.showNativeBanner(this)
        // 1、设置时间
        SPHelper.getInstance().putLong("open_time_large_file", System.currentTimeMillis())
        SPHelper.getInstance().putBoolean("file_cache_is_background", false)
        // Results come back through onScanProgress, showResult, updateSize, hideScanView and
        // onListReady.
        presenter?.startScan()
    }

    override fun initListener() {
        // 点击事件
        btn_clean?.setOnClickListener {
            // Rapid repeat taps are dropped so a single tap starts one clean request.
            if (CommonUtil.isFastClick()) return@setOnClickListener
            startClean()
        }

        // 监听删除事件
        RxBus.getDefault().toObservable(LargeFileRemoveCommand::class.java).compose(bindToLifecycle())
            .subscribe({
                // Events are ignored until both the presenter and the list exist and the event
                // carries a path.
                if (presenter != null && it.path != null && expandAdapter != null) {
                    val datas = expandAdapter!!.data
                    for ((groupIndex, group) in datas.withIndex()) {
                        for ((childIndex, child) in group.childList.withIndex()) {
                            if (it.path == child.path) {
                                // Deselecting first makes the presenter drop this child's size
                                // from the selected total; skipping it would leave the clean
                                // button counting a file no longer listed.
                                if (child.isSelect) {
                                    presenter?.selectChild(
                                        groupIndex, childIndex,
                                        false, group, child
                                    )
                                }
                                // Example: group at 300 MB and overall total at 1 GB; removing a
                                // 100 MB child leaves 200 MB and 900 MB, which updateSize then
                                // shows, or the empty layout once the total reaches zero.
                                group.totalSize -= child.getSize()
                                presenter!!.totalSize -= child.getSize()
                                // Removing inside the for-each is only sound because the
                                // subscriber returns right after; continuing the loop would hit a
                                // ConcurrentModificationException.
                                group.childList.remove(child)
                                // A failing refresh is swallowed so the totals, cache and report
                                // below still run.
                                try {
                                    expandAdapter?.notifyDataSetChanged()
                                } catch (e: Exception) {
                                }
                                updateSize(presenter!!.totalSize, false)
                                ImageCleanCacheManage.removePath(child.path)
                                // Reports one file with the removed size.
                                sendRecommendCommand(child.getSize(), 1)
                                // Only the first child whose path matches is handled.
                                return@subscribe
                            }
                        }
                    }
                }
            }, {
                // Errors are only logged; under Rx rules an error also ends the subscription, so
                // later removals are no longer mirrored.
                L.error("SendReadNoteCommand e: " + it.message)
            })
    }

    override fun onBackPressed() {
        // Routes through handleBackPress, which asks for confirmation while a scan runs.
        handleBackPress()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Updates the feedback badge on return; no effect before the view exists.
        feedbackView?.refreshCount()
    }

    override fun onScanCompleted() {
        scanFinished = true
        // The result ad is posted to run later rather than inside the scan callback.
        BaseApp.post(Runnable {
            showInsertAd("BigFiles_Result_Insert", this)
        })
    }

    private fun checkFirstCleanLargeFile() {
        // 检查是否是第一次点击文件清理
        if (SPHelper.getInstance().getBoolean("is_first_clean_large_file", true)) {
            SPHelper.getInstance().putBoolean("is_first_clean_large_file", false)
            BaseApp.postDelayed(Runnable {

            }, 500L)
        }
    }

    override fun onScanProgress(progress: Float) {
        scan_view?.updateProgress(progress, this)
    }

    /**
     * totalSize goes to the header and size to the clean button; a fresh adapter is built from the
     * presenter's groups on each call, wired with listeners, set as header content and fully
     * expanded.
     */
    override fun showResult(totalSize: Long, size: Long) {

        // 2. 更新垃圾大小
        updateSize(totalSize, false)

        // 3. 更新清理按钮
        updateCleanButton(size)

        // 4. 更新适配器
        expandAdapter = LargeFileCleanExpandAdapter()
        expandAdapter?.setData(presenter?.getGroupList())
        expandAdapter?.setOnGroupCheckListener(object : LargeFileGroupItemViewHolder.OnGroupCheckListener {
            // The presenter updates selection state first, then the group row is refreshed on a
            // later main-loop turn.
            override fun onGroupCheck(groupIndex: Int, isSelect: Boolean, group: TrashGroup?) {
                presenter?.selectGroup(groupIndex, isSelect, group)
                mainHandler.post {
                    if (isFinishing) {
                        return@post
                    }
                    try {
                        expandAdapter?.notifyGroupChanged(groupIndex)
                    } catch (e: Exception) {
                    }

                }
            }
        })
        expandAdapter?.setOnChildCheckListener(object : LargeFileChildItemViewHolder.OnChildCheckListener {
            // Same pattern as group checks; the whole group is refreshed, not just the tapped row.
            override fun onChildCheck(
                groupIndex: Int, childIndex: Int,
                isSelect: Boolean, group: TrashGroup?, child: TrashChild?
            ) {
                presenter?.selectChild(groupIndex, childIndex, isSelect, group, child)
                mainHandler.post {
                    if (isFinishing) {
                        return@post
                    }
                    try {
                        expandAdapter?.notifyGroupChanged(groupIndex)
                    } catch (e: Exception) {
                    }

                }
            }
        })
        expandAdapter?.setOnChildClickListener(object :
            LargeFileChildItemViewHolder.OnChildClickListener {
            override fun onChildClick(
                groupIndex: Int, itemIndex: Int,
                isCheck: Boolean, group: TrashGroup, child: TrashChild
            ) {
                // 判断事件
                when (child.trashType) {
                    10 -> {
                        trackEvent("BigFile_Voice_Click")
                    }
                    9 -> {
                        trackEvent("BigFile_Video_Click")
                        // 进行跳转
                        if (MediaFileUtil.isVideoFile(child.path)) {
                            IntentUtil.openFile(this@SolraFenLargeFileAct, child.path, child.trashType)
                        }
                        return
                    }
                    8 -> {
                        trackEvent("BigFile_Picture_Click")
                        // 跳转到图片浏览界面
                        val pathList: MutableList<String> = ArrayList()
                        for (item in group.childList) {
                            val path = item.getPath()
                            pathList.add(path)
                        }
                        SolraFenPhotoBrowseAct.start(
                            this@SolraFenLargeFileAct,
                            pathList, itemIndex
                        )
                        return
                    }
                    4 -> {
                        trackEvent("BigFile_APK_Click")
                    }
                    6 -> {
                        trackEvent("BigFile_Other_Click")
                    }
                }
                // Confirm deletes from storage unless whitelisting is pending; whitelisting itself
                // is applied only when the dialog is dismissed, so add and remove taps while it is
                // open change nothing yet.
                val dialog = CommonDialog()
                val trashAddWhiteDialogHolder =
                    TrashAddWhiteListDialogHolder(this@SolraFenLargeFileAct, child)
                // If the flag is still set when the dialog closes, by any button or a dismiss, the
                // child is whitelisted and only taken off the list, not deleted.
                dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                    if (trashAddWhiteDialogHolder.isAddedToWhiteList) {
                        addToWhiteList(child)
                        cleanChild(groupIndex, itemIndex, group, child, false)
                    }
                })
                // Adding sets the flag, arms a remove button that resets the view, confirm label
                // and flag, and switches the confirm label.
                trashAddWhiteDialogHolder.setOnAddClickListener(View.OnClickListener {
                    when (child.trashType) {
                        10 -> {
                            trackEvent("BigFile_Voice_Click_Dialoge_Addwhitelist_Click")
                        }
                        4 -> {
                            trackEvent("BigFile_APK_Click_Dialoge_Addwhitelist_Click")
                        }
                        6 -> {
                            trackEvent("BigFile_Other_Click_Dialoge_Addwhitelist_Click")
                        }
                    }
                    trashAddWhiteDialogHolder.isAddedToWhiteList = true
                    trashAddWhiteDialogHolder.setOnRemoveClickListener(View.OnClickListener {
                        // 移除白名单
                        trashAddWhiteDialogHolder.resetView()
                        dialog.restoreConfirmText()
                        trashAddWhiteDialogHolder.isAddedToWhiteList = false
                    })
                    dialog.changeConfirmText(R.string.whitelist_Complete)
                })
                dialog.setTitle(child.name)
                    .setConfirmText(R.string.whitelist_Clean)
                    .setCustomView(trashAddWhiteDialogHolder.view)
                    .setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
                        override fun onCancel(id: Int?) {
                            when (child.trashType) {
                                10 -> {
                                    trackEvent("BigFile_Voice_Click_Dialoge_Cancel_Click")
                                }
                                4 -> {
                                    trackEvent("BigFile_APK_Click_Dialoge_Cancel_Click")
                                }
                                6 -> {
                                    trackEvent("BigFile_Other_Click_Dialoge_Cancel_Click")
                                }
                            }

                        }

                        override fun onConfirm(id: Int?) {
                            // With whitelisting pending, confirm does nothing here; the dismiss
                            // listener handles it.
                            if (trashAddWhiteDialogHolder.isAddedToWhiteList) {
                                return
                            }
                            when (child.trashType) {
                                10 -> {
                                    trackEvent("BigFile_Voice_Click_Dialoge_Clean_Click")
                                }
                                4 -> {
                                    trackEvent("BigFile_APK_Click_Dialoge_Clean_Click")
                                }
                                6 -> {
                                    trackEvent("BigFile_Other_Click_Dialoge_Clean_Click")
                                }
                            }
                            // Confirm without whitelisting deletes the file from storage.
                            cleanChild(groupIndex, itemIndex, group, child, true)
                        }
                    })
                dialog.show(supportFragmentManager)
            }
        })
        headerAdapter?.setContentAdapter(expandAdapter)
        headerAdapter?.notifyDataSetChanged()
        expandAdapter?.expandAll()
    }

    /**
     * Saves the size to preferences and shows it. With isClear true, zero closes the screen and
     * any other value refreshes the list later; with isClear false, zero shows the empty layout
     * and any other value shows the content.
     */
    override fun updateSize(size: Long, isClear: Boolean) {
        SPHelper.getInstance().putLong("large_file_size", size)
        // The storage struct splits a byte count into a number, formatted by CleanUnitUtil, and a
        // unit shown separately.
        val sizeStruct = StorageUtil.convertStorageSize(size)
        sizeText?.text = CleanUnitUtil.formatSize(sizeStruct)
        unitText?.text = sizeStruct.unit
        if (isClear) {
            if (size <= 0) {
                finish()
            } else {
                mainHandler.post {
                    if (isFinishing) {
                        return@post
                    }
                    try {
                        expandAdapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }
        } else {
            if (size <= 0) {
                layout_empty?.visibility = View.VISIBLE
                layout_content?.visibility = View.GONE
            } else {
                layout_empty?.visibility = View.GONE
                layout_content?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Label is the clean text followed by the selected size in full-width parentheses, number and
     * unit joined with no space between them.
     */
    override fun updateCleanButton(size: Long) {
        val itemSize = StorageUtil.convertStorageSize(size)

        btn_clean?.text = String.format(
            "%s（%s）",
            getString(R.string.Home_Ball_ButtonClean),
            CleanUnitUtil.formatSize(itemSize) + itemSize.unit
        )

        // A zero selection makes the button unclickable so its listener never fires, and swaps in
        // the disabled background.
        if (size > 0) {
            btn_clean?.isClickable = true
            btn_clean?.setBackgroundResource(R.drawable.bg_button_clean)
        } else {
            btn_clean?.isClickable = false
            btn_clean?.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_button_clean_disable
            )
        }
    }

    /**
     * Popup is reset before dismissing so the next opening starts without prior choices.
     */
    override fun onFeedbackSuccess() {
        hideLoading()
        feedbackPop?.reset()
        feedbackPop?.dismiss()
        ToastUtils.showFeedbackSuccess(this)
    }

    /**
     * Shows the list ad, logs the feedback impression, adds the title-bar feedback button and runs
     * the first-clean check.
     */
    override fun onListReady() {
        showInsertAd("BigFiles_List_Insert", this)
        trackEvent("BigFiles_ScanningResult_FeedBack_Show")
        addFeedbackView()
        checkFirstCleanLargeFile()
    }


    override fun hideScanView() {
        // Progress is pushed to 100 before the scan view is hidden.
        findViewById<LargeFileScanView>(R.id.scan_view)?.updateProgress(100f, this)
        findViewById<LargeFileScanView>(R.id.scan_view)?.visibility = View.GONE
    }

    private fun handleBackPress() {
        // Only a running scan needs confirmation; confirming finishes the activity and cancelling
        // keeps scanning, while any other state finishes right away.
        if (presenter != null && presenter!!.isScanning()) {
            if (commonDialog == null) {
                commonDialog = CommonDialog()
                    .setContent(R.string.InterruptScanCheckContent)
                    .setConfirmText(R.string.InterruptScan)
                    .showCancelButton(true)
                commonDialog?.setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
                    override fun onCancel(id: Int?) {

                    }

                    override fun onConfirm(id: Int?) {
                        finish()
                    }
                })
            }
            // No dialog is shown once the activity is already finishing.
            if (isFinishing) return
            commonDialog?.show(supportFragmentManager, "")
        } else {
            finish()
        }
    }

    /**
     * 反馈渲染
     */
    private fun addFeedbackView() {
        // Wraps content width and fills the title bar's height.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        feedbackView = FeedbackView(this, null)
        titleBar?.rightParentView?.addView(feedbackView, layoutParams)
        feedbackView?.setRightViewVisibility(true)
        feedbackView?.refreshCount()
        feedbackView?.setOnClickListener {
            if (CommonUtil.isFastClick()) return@setOnClickListener
            showFeedbackPop()
        }
    }

    /**
     * 显示反馈弹窗
     */
    private fun showFeedbackPop() {
        // Clears the badge count as soon as the button is tapped.
        feedbackView?.setCountNull()
        trackEvent("BigFiles_ScanningResult_FeedBack_Click")
        // When a rating prompt is shown, the feedback popup is skipped for this tap.
        val showRate = IntentUtil.tryShowRate(this)
        if (!showRate) {
            if (feedbackPop == null) {
                // Four answer options; the popup built from them is kept for later taps.
                val selects = arrayOf(
                    getString(R.string.BigFiles_ScanResult_Content1),
                    getString(R.string.BigFiles_ScanResult_Content2),
                    getString(R.string.JunkFiles_ScanResult_Content4),
                    getString(R.string.BigFiles_ScanResult_Content3)
                )
                feedbackPop = FeedbackPop(this, selects, this)
            }
            if (!isFinishing) {
                feedbackPop?.showPop()
            }
        }
    }

    /**
     * 反馈点击回调
     */
    override fun onFeedbackSubmit(selList: ArrayList<String>?) {
        trackEvent("BigFiles_ScanningResult_FeedBack_FeedBack_Click")
        // Submits under the LargeFileClean tag with the chosen options; this activity is passed as
        // listener, so the outcome returns through onFeedbackSubmitting, onFeedbackSuccess or
        // onFeedbackFailed.
        submitFeedback(this, null, null,
            "LargeFileClean", selList, null, this)
    }

    override fun onFeedbackSubmitting() {
        showLoading()
    }

    override fun onFeedbackFailed() {
        hideLoading()
        // Unlike the success path, reset is not called before dismissing.
        feedbackPop?.dismiss()
        ToastUtils.showFeedbackFailed(this)
    }

    /**
     * 开始清理
     */
    private fun startClean() {
        // 垃圾清理结果： 大文件清理：点击清理
        trackEvent("Largefile_ScanningResult_Clean_Click")
        // With the no-longer-remind preference true, cleaning starts at once; otherwise the
        // confirmation dialog asks first and its confirm starts the same clean.
        if (SPHelper.getInstance().getBoolean("large_file_delete_no_longer_remind", false)) {
            presenter?.cleanSelected()
        } else {
            trackEvent("Largefile_ScanningResult_Clean_TipDialoge_Show")
            if (!isFinishing) {
                val dialog = LargeFileDeleteConfirmDialog(this,
                    object :
                        com.skyunion.android.base.common.dialog.CommonDialog.ConfirmListener {
                        override fun onConfirm(view: View?) {
                            // 垃圾清理结果： 大文件清理：弹窗点击删除
                            presenter?.cleanSelected()
                        }
                    })
                dialog.showDialog()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops while the activity lives on, such as moving to the background, keep the presenter,
        // popup, scan view and dialog intact.
        if (isFinishing) {
            presenter?.release()
            feedbackPop?.dismiss()
            feedbackPop = null
            findViewById<LargeFileScanView>(R.id.scan_view)?.release()
            dismissDialogSafely(commonDialog)
        }
    }

    /**
     * Deselect first so selected totals never count a child that is about to leave the list.
     * deleteFromStorage true deletes the file from storage and reports it; false only removes it from
     * the list.
     */
    private fun cleanChild(
        groupIndex: Int,
        itemIndex: Int,
        group: TrashGroup,
        child: TrashChild,
        deleteFromStorage: Boolean
    ) {
        if (child.isSelect()) {
            presenter?.selectChild(
                groupIndex, itemIndex, false,
                group, child
            )
        }
        if (deleteFromStorage) {
            sendRecommendCommand(child.getSize(), 1)
            presenter?.deleteFile(child.path)
        } else {
            presenter?.removeFile(child.path)
        }
        // The cached path is dropped for both deletion and list-only removal.
        ImageCleanCacheManage.removePath(child.path)
    }

    private fun addToWhiteList(child: TrashChild) {
        // For type 1 each detail item is whitelisted one by one; any other type whitelists the
        // child itself.
        if (child.trashType == 1) {
            for (item in child.getDetails()) {
                TrashWhiteListInfoDaoHelper.getInstance().add(item)
            }

        } else {
            TrashWhiteListInfoDaoHelper.getInstance().add(child)
        }
        // Count is the size of the file list when the path is empty, else 1; a child with an empty
        // path and 5 files reports count 5.
        sendRecommendCommand(
            child.getSize(),
            if (TextUtils.isEmpty(child.path)) child.getFileList().size else 1
        )
        val mediaPathList: MutableList<String> = ArrayList()
        // 类型 1 取其下所有文件，否则取单个文件
        if (child.trashType == 1) {
            for (path in child.getFileList()) {
                // The contains check drops repeats, so a file list of a, b, a yields a, b.
                if (!mediaPathList.contains(path)) mediaPathList.add(path)
            }
        } else {
            if (!mediaPathList.contains(child.path)) mediaPathList.add(child.path)
        }
        // The collected paths are then removed from the global trash manager.
        TrashCleanGlobalManager.getInstance().removePaths(mediaPathList, false)

    }

    fun sendRecommendCommand(size: Long, count: Int) {
        // First argument is fixed at 1 for every command posted from this screen.
        val command = RecommendDataCommand(1, size, count)
        RxBus.getDefault().post(command)
    }

    /**
     * Hands the contract this activity as its host.
     */
    override fun getActivity(): BaseActivity {
        return this
    }

}
