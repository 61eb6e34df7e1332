/*
 * Shows the manager's scan results as an expandable list and keeps selection totals in step at
 * three levels: detail files, children and groups. Every check listener writes isSelect and
 * chooseSize into the TrashChild objects, then refreshSelection recomputes group status, the total
 * and the button. These are the same objects the manager holds, so the selection is shared with
 * it. clean deletes from disk, tells the manager which paths are gone and hands the freed size to
 * the result screen.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.TrashCleanExpandAdapter
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.widget.EmptyView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The junk list: the junk TrashCleanGlobalManager finds, by kind, all selected at first; clean
 * deletes what is selected and opens the clean result with the size freed.
 */
class SolraFenTrashList : BaseActivity() {
    private val adapter = TrashCleanExpandAdapter()
    /**
     * Set by showGroups to the list the manager returned, not a copy.
     */
    private var groups: List<TrashGroup> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_trash_list

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.JunkFiles_Title)
        val list = findViewById<RecyclerView>(R.id.rv_trash)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initListener() {
        // Checking a group checks or clears all of its children and their detail files.
        adapter.setOnGroupCheckListener { _, isSelect, group ->
            group.childList.forEach { selectChild(it, isSelect) }
            refreshSelection()
        }
        adapter.setOnChildCheckListener { _, _, isSelect, _, child ->
            selectChild(child, isSelect)
            refreshSelection()
        }
        // Detail checks roll up. With details of 10 and 20 bytes and only the second checked,
        // chooseSize is 20 and the child stays selected.
        adapter.setOnChildDetailCheckListener { _, _, isSelect, child, details ->
            details.isSelect = isSelect
            child.chooseSize = child.details.filter { it.isSelect }.sumOf { it.size }
            child.isSelect = child.details.any { it.isSelect }
            refreshSelection()
        }
        adapter.setOnGroupItemClickListener { _, _, _ -> trackEvent("JunkFiles_Group_Click") }
        findViewById<View>(R.id.btn_clean_trash).setOnClickListener {
            // isFastClick drops rapid repeat taps, so clean cannot run twice.
            if (!CommonUtil.isFastClick()) clean()
        }
    }

    override fun initData() {
        // The storage walk runs on an io thread and the groups arrive on the main thread; a failed
        // scan shows the empty state.
        Observable.fromCallable { TrashCleanGlobalManager.getInstance().scan(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ showGroups(it) }, { showGroups(emptyList()) })
    }

    private fun showGroups(found: List<TrashGroup>) {
        groups = found
        findViewById<View>(R.id.tv_trash_scanning).visibility = View.GONE
        // With no junk, the empty view replaces the list, but the adapter still receives the empty
        // data.
        if (found.isEmpty()) {
            findViewById<EmptyView>(R.id.vgEmptyView).apply {
                setPicAndTxt(R.drawable.ic_empty_report_list, R.string.PictureCleanup_None)
                visibility = View.VISIBLE
            }
            findViewById<View>(R.id.rv_trash).visibility = View.GONE
        }
        adapter.setData(found)
        refreshSelection()
    }

    private fun selectChild(child: TrashChild, isSelect: Boolean) {
        child.isSelect = isSelect
        child.details?.forEach { it.isSelect = isSelect }
        // A child's chosen size is all or nothing here; partial sizes come only from the detail
        // listener.
        child.chooseSize = if (isSelect) child.size else 0
    }

    /** Group boxes (2 all, 1 some, 0 none), the selected size and the clean button. */
    private fun refreshSelection() {
        for (group in groups) {
            val selected = group.childList.count { it.isSelect }
            // A group with 3 children, 2 of them selected, gets status 1.
            group.status = if (selected == group.childList.size) 2 else if (selected > 0) 1 else 0
            group.chooseSize = group.childList.filter { it.isSelect }.sumOf { it.chooseSize }
        }
        val size = groups.sumOf { it.chooseSize }
        findViewById<TextView>(R.id.tv_trash_size).text = StorageUtil.convertStorage(size)
        findViewById<TextView>(R.id.btn_clean_trash).apply {
            text = getString(R.string.JunkFiles_CleanButton, StorageUtil.convertStorage(size))
            // A selected empty folder has size 0, so the button also turns on when any child is
            // selected.
            isEnabled = size > 0 || groups.any { group -> group.childList.any { it.isSelect } }
        }
        adapter.notifyDataSetChanged()
    }

    /** Deletes the selected files (and folders left with nothing selected in them). */
    private fun clean() {
        var cleaned = 0L
        val paths = ArrayList<String>()
        // Only selected children are touched; unselected ones stay on disk and in the manager.
        for (child in groups.flatMap { it.childList }.filter { it.isSelect }) {
            val details = child.details
            // A file row, an empty folder or a folder with every detail checked is deleted whole
            // and recursively. Otherwise only its checked files are deleted.
            if (details.isNullOrEmpty() || details.all { it.isSelect }) {
                File(child.path).deleteRecursively()
                paths.add(child.path)
                // Listing the contained files as well lets removePaths match the child by its
                // fileList.
                child.fileList?.let { paths.addAll(it) }
            } else {
                details.filter { it.isSelect }.forEach { File(it.path).delete(); paths.add(it.path) }
            }
            // The freed size is the selection total, not a new measurement of the disk.
            cleaned += child.chooseSize
        }
        SPHelper.getInstance().putLong("last_clean_trash_time", System.currentTimeMillis())
        // The flag is false because the files are already deleted here. The call only drops them
        // from the shared results, and a partly cleaned folder stays there.
        TrashCleanGlobalManager.getInstance().removePaths(paths, false)
        // The caller's intent_param_from extra is passed on, or -1 when it is absent.
        IntentUtil.startTrashResult(this, intent.getIntExtra("intent_param_from", -1), cleaned)
        finish()
    }
}
