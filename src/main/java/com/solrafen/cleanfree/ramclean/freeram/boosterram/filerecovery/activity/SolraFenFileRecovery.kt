/*
 * Lists the files in the app's recycle bin that still record where they came from, pictures before
 * other files, and copies the ones the user ticks back to their old paths. initData loads the list
 * off the main thread and hands it to showFiles. A tap on a row toggles that file in selected, and
 * the button passes selected to restoreSelected, which restores the files, clears the choice and
 * shows what is left. The adapter reads selected every time it binds a row, so any change to that
 * set must be followed by a notify call before the tick shows.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity

import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.GetTrashFileUtil
import com.solrafen.cleanfree.ramclean.freeram.util.MediaFileUtil
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.widget.EmptyView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/** File recovery: the deleted pictures and files that can be restored, pictures first; the chosen ones are put back. */
class SolraFenFileRecovery : BaseActivity() {
    /**
     * The ticked files. File equality compares paths, so a second tap on the same row removes what
     * the first tap added.
     */
    private val selected = HashSet<File>()
    private val adapter = RecoveryAdapter()

    override fun getLayoutId(): Int = R.layout.activity_file_recovery

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.photo_reco_title)
        // Records in preferences that the page has been opened.
        SPHelper.getInstance().putBoolean("is_first_into_file_recovery", false)
        findViewById<RecyclerView>(R.id.rvRecovery).apply {
            layoutManager = LinearLayoutManager(this@SolraFenFileRecovery)
            adapter = this@SolraFenFileRecovery.adapter
        }
        findViewById<EmptyView>(R.id.vgRecoveryEmpty).setPicAndTxt(R.drawable.ic_empty_report_list, R.string.recovery_none)
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val file = adapter.getItem(position) ?: return@setOnItemClickListener
            // remove returns false when the file was not ticked, so this one line both unticks and
            // ticks.
            if (!selected.remove(file)) selected.add(file)
            adapter.notifyItemChanged(position)
        }
        findViewById<Button>(R.id.btnRecover).setOnClickListener {
            if (CommonUtil.isFastClick()) return@setOnClickListener
            restoreSelected()
        }
    }

    override fun initData() {
        // sortedBy is stable, so the newest-first order from trashFiles holds among the pictures
        // and among the other files. bindToLifecycle drops the result once the page is gone.
        Observable.fromCallable { GetTrashFileUtil.trashFiles().sortedBy { if (isPicture(it)) 0 else 1 } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe { files -> showFiles(files) }
    }

    private fun showFiles(files: List<File>) {
        adapter.setNewData(ArrayList(files))
        val pictures = files.count { isPicture(it) }
        // Example: five files, two of them pictures, fill the text with 2 and 3.
        findViewById<TextView>(R.id.tvRecoveryCount).text = getString(R.string.recovery_found, pictures, files.size - pictures)
        val empty = files.isEmpty()
        findViewById<View>(R.id.vgRecoveryEmpty).visibility = if (empty) View.VISIBLE else View.GONE
        findViewById<View>(R.id.vgRecoveryResult).visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun restoreSelected() {
        if (selected.isEmpty()) {
            ToastUtils.show(R.string.recovery_choose)
            return
        }
        // Keeps only the files that restore reported as put back. A file that failed is unticked
        // as well but stays in the list.
        val restored = selected.filter { GetTrashFileUtil.restore(it) }
        selected.clear()
        ToastUtils.show(getString(R.string.recovery_restored, restored.size))
        // Redraws from the adapter's current rows instead of scanning the recycle bin again.
        showFiles(adapter.data.filter { it !in restored })
    }

    /**
     * Judged by the path the file came from, since the file in the bin carries an encoded name.
     */
    private fun isPicture(file: File): Boolean = MediaFileUtil.isImageFile(GetTrashFileUtil.originalPath(file) ?: "")

    inner class RecoveryAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_file_recovery) {
        override fun convert(helper: BaseViewHolder, item: File) {
            val path = GetTrashFileUtil.originalPath(item) ?: ""
            helper.setText(R.id.tvRecoveryName, File(path).name)
            helper.setText(R.id.tvRecoveryPath, path)
            val icon = helper.getView<ImageView>(R.id.ivRecoveryIcon)
            if (isPicture(item)) {
                // Decodes at one eighth of each side to keep each row's bitmap small; for example,
                // a 4000 x 3000 photo becomes a 500 x 375 bitmap.
                val options = BitmapFactory.Options().apply { inSampleSize = 8 }
                icon.setImageBitmap(BitmapFactory.decodeFile(item.absolutePath, options))
            } else {
                icon.setImageResource(R.drawable.ic_recovery_file)
            }
            // The tick is taken from selected on every bind, so a recycled row never keeps an old
            // tick.
            helper.getView<CheckBox>(R.id.cbRecovery).isChecked = item in selected
        }
    }
}
