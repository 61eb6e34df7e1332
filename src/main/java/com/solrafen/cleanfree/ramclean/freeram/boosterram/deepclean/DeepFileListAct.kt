/*
 * Lets the user tick files from groups that a subclass builds, then deletes them on a background
 * thread. initView fills groups once from buildGroups. showList builds a fresh adapter over that
 * same list and runs again after each deletion. refresh redraws the rows and the delete button
 * from the checked Media, and runs whenever an AppSpecialFileCalculateCommand arrives on RxBus.
 * Subclasses supply the title, the groups and, if needed, another adapter through createAdapter.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.FileUtils
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.AppSpecialFileExpandAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.DownloadClearFileExpandAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.expand.BaseExpandableAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.item.AppSpecialFileGroupItemView
import com.solrafen.cleanfree.ramclean.freeram.bean.AppSpecialTimeExpandItemInfo
import com.solrafen.cleanfree.ramclean.freeram.bean.Media
import com.solrafen.cleanfree.ramclean.freeram.command.AppSpecialFileCalculateCommand
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * A deep-clean list of files in groups, handed over by the deep clean screen: tick files (or whole
 * groups) and delete them. Pictures and videos show as grid cells, other files as rows.
 */
abstract class DeepFileListAct : BaseActivity() {
    /**
     * The single list of groups; each adapter is built over it, and onDeleted edits it in place.
     */
    private val groups = arrayListOf<AppSpecialTimeExpandItemInfo>()
    /**
     * Replaced on every showList call; stopGroupItems acts on whichever adapter is current.
     */
    private var adapter: BaseExpandableAdapter? = null
    /**
     * Disposed in releaseResources, so bus events stop reaching refresh once the screen goes.
     */
    private var calculateDisposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_deep_file_list

    protected abstract fun pageTitle(): Int

    /** The groups to show, from what the opener handed over. */
    protected abstract fun buildGroups(): List<AppSpecialTimeExpandItemInfo>

    /**
     * By default the groups show in MODE_CHECK, which gives every file a tick box.
     */
    protected open fun createAdapter(groups: List<AppSpecialTimeExpandItemInfo>): BaseExpandableAdapter =
        AppSpecialFileExpandAdapter(groups, AppSpecialFileGroupItemView.MODE_CHECK)

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(pageTitle())
        groups.addAll(buildGroups())
        showList()
    }

    override fun initListener() {
        // The button is always wired; refresh keeps it disabled while nothing is checked.
        findViewById<Button>(R.id.btn_delete).setOnClickListener { deleteSelected() }
        calculateDisposable = RxBus.getDefault().toObservable(AppSpecialFileCalculateCommand::class.java)
            .subscribe { refresh() }
    }

    private fun showList() {
        val listAdapter = createAdapter(groups)
        adapter = listAdapter
        val layoutManager = GridLayoutManager(this, SPAN_COUNT)
        // Grid cells (item type 2) take one column, headers and rows the whole width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With SPAN_COUNT 4, four picture cells share a row, while a header or a file row
            // spans all four columns.
            override fun getSpanSize(position: Int): Int =
                if (listAdapter.getItemType(listAdapter.dataList[position]) == 2) 1 else SPAN_COUNT
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_files)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = listAdapter
        // Runs here so that the button and the empty hint match the new list at once.
        refresh()
    }

    /**
     * Collects the checked Media from every group, in group order; it is empty when nothing is
     * ticked.
     */
    private fun selected(): List<Media> = groups.flatMap { it.childItemList }.filter { it.isChecked }

    private fun refresh() {
        adapter?.notifyDataSetChanged()
        val size = selected().sumOf { it.size }
        val button = findViewById<Button>(R.id.btn_delete)
        // Example: checked files of 3 MB and 2 MB put 5 MB in the button text. At 0 the button is
        // disabled and shows the plain label.
        button.isEnabled = size > 0
        button.text = if (size > 0) getString(R.string.deep_list_delete_size, StorageUtil.convertStorage(size))
        else getString(R.string.deep_list_delete)
        findViewById<TextView>(R.id.tv_empty).visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun deleteSelected() {
        val files = selected()
        // With nothing checked, no background work starts.
        if (files.isEmpty()) return
        // Keeps only the files that FileUtils.deleteFile reported as deleted, so files it did not
        // delete stay listed and checked.
        Observable.fromCallable { files.filter { FileUtils.deleteFile(it.path) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ deleted -> onDeleted(deleted) }, { it.printStackTrace() })
    }

    /** Takes the deleted files out of their groups, and the emptied groups out of the list. */
    protected open fun onDeleted(deleted: List<Media>) {
        // Each group drops the children that match entries of deleted.
        for (group in groups) group.childItemList.removeAll(deleted)
        // A group left with no files disappears; with no groups left, refresh shows the empty
        // hint.
        groups.removeAll { it.childItemList.isEmpty() }
        // The old adapter's group items are stopped before showList replaces that adapter.
        stopGroupItems()
        showList()
    }

    private fun stopGroupItems() {
        when (val listAdapter = adapter) {
            is AppSpecialFileExpandAdapter -> listAdapter.stopGroupItems()
            is DownloadClearFileExpandAdapter -> listAdapter.stopGroupItems()
        }
    }

    override fun releaseResources() {
        calculateDisposable?.dispose()
        stopGroupItems()
    }

    companion object {
        /**
         * Number of grid columns; each picture cell takes one.
         */
        private const val SPAN_COUNT = 4

        /** A handed-over entry as a Media: the deep clean hands Media, File or path entries. */
        @JvmStatic
        fun toMedia(item: Any?): Media? = when (item) {
            is Media -> item
            is File -> Media(item.path, item.length())
            is String -> Media(item, File(item).length())
            else -> null
        }
    }
}
