/*
 * The caller sets the list and callback, then shows the dialog. initData starts an RxJava chain
 * that moves each file on the io scheduler and hands each result to the main thread, where the
 * counters and progress bar update. Completion, an error and the cancel button all go through
 * report().
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.android.skyunion.baseui.BaseDialog
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.ImageCleanCacheManage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Moves the given pictures to the recycle bin one by one on a worker thread, showing how many
 * are done. When all are done, or on cancel, it reports the bytes and the paths moved so far.
 */
class ImageCleanDeleteProgressDialog : BaseDialog() {

    interface StatusCallBack {
        fun onDeleteSize(size: Long)

        fun onCancel()

        fun onPathsRemoved(pathes: ArrayList<String>)

        fun onDeleteSuccess()
    }

    private var fileMode = 0
    private var paths = ArrayList<String>()
    private var callBack: StatusCallBack? = null
    private val movedPaths = ArrayList<String>()
    private var movedSize = 0L
    /**
     * Counts every processed path, whether it moved or not, so the bar still reaches its end when
     * some moves fail.
     */
    private var done = 0
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.dialog_image_clean_delete_progress

    /** mode 2, the lists' only one, moves to the recycle bin; fileMode goes into the bin names. */
    fun setMode(mode: Int, fileMode: Int) {
        this.fileMode = fileMode
    }

    fun setDeleteData(paths: ArrayList<String>, callBack: StatusCallBack) {
        this.paths = paths
        this.callBack = callBack
    }

    override fun initView(view: View) {
        isCancelable = false
        view.findViewById<ProgressBar>(R.id.pb_delete).max = paths.size
        showProgress()
    }

    override fun initData() {
        // Iterates over a copy, so the caller changing its list afterwards does not affect the
        // run.
        disposable = Observable.fromIterable(ArrayList(paths))
            .map { path ->
                val size = File(path).length()
                Pair(path, if (ImageCleanCacheManage.moveToTrash(path, fileMode)) size else -1L)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (path, size) ->
                done++
                if (size >= 0) {
                    // Example: sizes 100, 200 and 50 with the second move failing end with done 3,
                    // movedSize 150 and two paths.
                    movedPaths.add(path)
                    movedSize += size
                }
                showProgress()
            }, {
                // An error stops the chain. report() sends what was moved so far, and
                // onDeleteSuccess is not called.
                report()
                dismissAllowingStateLoss()
            }, {
                // An empty list completes at once, reporting size 0 and no paths before
                // onDeleteSuccess.
                report()
                callBack?.onDeleteSuccess()
                dismissAllowingStateLoss()
            })
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.btn_cancel).setOnClickListener {
            // Disposing first stops further moves. onCancel comes before the report of the partial
            // result.
            disposable?.dispose()
            callBack?.onCancel()
            report()
            dismissAllowingStateLoss()
        }
    }

    private fun showProgress() {
        val root = view ?: return
        root.findViewById<ProgressBar>(R.id.pb_delete).progress = done
        root.findViewById<TextView>(R.id.tv_progress).text = "$done/${paths.size}"
    }

    private fun report() {
        callBack?.onDeleteSize(movedSize)
        callBack?.onPathsRemoved(ArrayList(movedPaths))
    }

    override fun onDestroyView() {
        // Tearing down the view stops the run without reporting anything.
        disposable?.dispose()
        super.onDestroyView()
    }
}
