/*
 * Scans the shared storage on an io thread for files of at least MIN_SIZE bytes, skipping
 * white-listed paths, and turns them into one TrashGroup per type with the largest files first.
 * Progress is reported for each top-level entry of the storage root. When the scan ends or fails,
 * onScanned builds the groups and hands the totals to the view. After that, selectGroup and
 * selectChild keep each group's chooseSize and isChecked in step with its children. cleanSelected,
 * deleteFile and removeFile take entries out through drop, which keeps the group totals and
 * totalSize matching the list.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile

import android.app.Activity
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.L
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.command.RecommendDataCommand
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup
import com.solrafen.cleanfree.ramclean.freeram.util.MediaFileUtil
import com.solrafen.cleanfree.ramclean.freeram.util.storageRoot
import com.solrafen.cleanfree.ramclean.freeram.util.walkFiles
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Finds the files of MIN_SIZE or more on the shared storage (white-listed ones left out), grouped
 * by type: 8 pictures, 9 videos, 10 audio, 4 APK, 6 other. Nothing starts selected.
 */
class LargeFileCleanPresenter(private val activity: Activity, private val view: LargeFileCleanContract.View) {
    /**
     * Sum of all group totals: onScanned sets it, and drop lowers it for every entry that leaves
     * the list.
     */
    var totalSize = 0L
    private var groups: MutableList<TrashGroup> = ArrayList()
    /**
     * Written by startScan and onScanned; volatile so that isScanning reads the latest value from
     * any thread.
     */
    @Volatile private var scanning = false
    private var disposable: Disposable? = null

    fun isScanning(): Boolean = scanning

    fun getGroupList(): List<TrashGroup> = groups

    fun startScan() {
        scanning = true
        // The io thread fills this during the walk, and onScanned reads it on the main thread
        // after the stream ends.
        val found = ArrayList<File>()
        // A failed scan still ends in onScanned with whatever was found before the error, so the
        // view leaves the scan state either way.
        disposable = Observable.create<Float> { emitter ->
            val whiteList = TrashWhiteListInfoDaoHelper.getInstance().paths
            // listFiles gives null when the root can't be listed, which leaves an empty array.
            // Then no progress is emitted and the stream completes at once with nothing found.
            val tops = storageRoot().listFiles() ?: emptyArray()
            tops.forEachIndexed { index, top ->
                val collect = { file: File ->
                    if (file.length() >= MIN_SIZE && !TrashWhiteListInfoDaoHelper.isWhiteListed(whiteList, file.path)) {
                        found.add(file)
                    }
                }
                // Top-level directories are walked with a check of emitter.isDisposed, which turns
                // true once release disposes the subscription. A top-level file is judged on its
                // own.
                if (top.isDirectory) walkFiles(top, { emitter.isDisposed }, onFile = collect) else collect(top)
                // Progress counts top-level entries, not files. With 4 entries the view gets 25,
                // 50, 75 and 100, however large each directory is.
                emitter.onNext(100f * (index + 1) / tops.size)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.onScanProgress(it) }, { L.error("large file scan failed: $it"); onScanned(found) },
                { onScanned(found) })
    }

    private fun onScanned(files: List<File>) {
        scanning = false
        // Groups follow the order of TYPES, and a type with no files gives no group. Example: a 50
        // MB video, a 12 MB video and a 20 MB picture give Picture (20 MB), then Video (50 MB, 12
        // MB), and totalSize 82 MB.
        groups = TYPES.mapNotNull { (type, name) ->
            val children = files.filter { typeOf(it.path) == type }.sortedByDescending { it.length() }.map { file ->
                TrashChild().apply {
                    this.name = file.name
                    path = file.path
                    trashType = type
                    setSize(file.length())
                }
            }
            if (children.isEmpty()) null else TrashGroup().apply {
                this.type = type
                this.name = activity.getString(name)
                childList = ArrayList(children)
                setTotalSize(children.sumOf { it.size })
                // chooseSize starts at 0, so selectedSize is 0 when the result is first shown.
                chooseSize = 0
            }
        }.toMutableList()
        totalSize = groups.sumOf { it.totalSize }
        view.hideScanView()
        view.showResult(totalSize, selectedSize())
        view.onListReady()
    }

    /**
     * The checks run in this order, so a path that more than one check accepts gets the first
     * matching type. Anything none of them accepts falls into 6.
     */
    private fun typeOf(path: String): Int = when {
        MediaFileUtil.isImageFile(path) -> 8
        MediaFileUtil.isVideoFile(path) -> 9
        MediaFileUtil.isAudioFile(path) -> 10
        MediaFileUtil.isApkFile(path) -> 4
        else -> 6
    }

    private fun selectedSize(): Long = groups.sumOf { it.chooseSize }

    /**
     * Sets every child and the group box together, so chooseSize jumps straight to the full total
     * or to 0 instead of being summed child by child. A null group changes nothing.
     */
    fun selectGroup(groupIndex: Int, isSelect: Boolean, group: TrashGroup?) {
        group ?: return
        group.childList.forEach { it.isSelect = isSelect }
        group.isChecked = isSelect
        group.chooseSize = if (isSelect) group.totalSize else 0
        view.updateCleanButton(selectedSize())
    }

    fun selectChild(groupIndex: Int, childIndex: Int, isSelect: Boolean, group: TrashGroup?, child: TrashChild?) {
        // Returning when the state is already as asked keeps addChooseSize or remChooseSize from
        // counting the same file twice.
        if (group == null || child == null || child.isSelect == isSelect) return
        child.isSelect = isSelect
        if (isSelect) group.addChooseSize(child.size) else group.remChooseSize(child.size)
        // The group box is ticked only while every child is ticked: with 3 files and 2 selected it
        // shows unticked.
        group.isChecked = group.childList.all { it.isSelect }
        view.updateCleanButton(selectedSize())
    }

    /** Deletes the selected files; they leave the list and the deep-clean card. */
    fun cleanSelected() {
        var size = 0L
        var count = 0
        for (group in groups) {
            // filter builds a new list, so drop can remove children from childList while this loop
            // runs.
            for (child in group.childList.filter { it.isSelect }) {
                File(child.path).delete()
                size += child.size
                count++
                drop(group, child)
            }
        }
        // Groups emptied by the deletions are removed, so no empty header is left behind.
        groups.removeAll { it.childList.isEmpty() }
        // Nothing is posted when no file was selected.
        if (count > 0) RxBus.getDefault().post(RecommendDataCommand(1, size, count))
        view.updateCleanButton(selectedSize())
        view.updateSize(totalSize, true)
    }

    fun deleteFile(path: String) {
        File(path).delete()
        removeFile(path)
    }

    /** The file leaves the list (deleted, or white-listed). */
    fun removeFile(path: String) {
        for (group in groups) {
            // Only the first child with that path in each group is dropped; a path not in the list
            // changes nothing.
            group.childList.firstOrNull { it.path == path }?.let { drop(group, it) }
        }
        groups.removeAll { it.childList.isEmpty() }
        view.updateCleanButton(selectedSize())
        view.updateSize(totalSize, true)
    }

    private fun drop(group: TrashGroup, child: TrashChild) {
        // A selected child's size also leaves chooseSize, so the clean button total stays equal to
        // what is still selected.
        if (child.isSelect) group.remChooseSize(child.size)
        group.remTotalSize(child.size)
        group.childList.remove(child)
        totalSize -= child.size
    }

    fun release() {
        disposable?.dispose()
    }

    companion object {
        /** A file of 10 MB or more is a large file. */
        const val MIN_SIZE = 10L * 1024 * 1024
        private val TYPES = listOf(8 to R.string.Largefile_Picture, 9 to R.string.Largefile_Video,
            10 to R.string.Largefile_Audio, 4 to R.string.Largefile_Apk, 6 to R.string.Largefile_Other)
    }
}
