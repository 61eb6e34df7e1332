/*
 * Sets the contract between a deep-clean tab's scanner and its screen, plus a base class that runs
 * the scan. startScan moves the state to 1 and runs scan on the io scheduler. Subclasses report
 * finished parts through itemFinished. The state becomes 2 on the main thread when scan returns or
 * throws. After release, the view gets no more callbacks and the subscription is disposed.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import android.app.Activity
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.L
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** One tab of deep clean: scans the storage in the background and sums what it found. */
interface IDepthPresenter {
    fun getTotalSize(): Long

    /** The junk size that colours the header (above 1 GiB warm, above 2 GiB red). */
    fun getTrashSize(): Long

    /** 0 not started, 1 scanning, 2 done. */
    fun getScanState(): Int

    fun updateTotalSize(size: Long)

    /** Drops what was deleted meanwhile (by a sub-page) from the results. */
    fun refresh()

    fun startScan()

    fun release()

    interface View {
        fun onScanStateChanged(status: Int)

        /** One part of the scan (one row of the scanning list) is done. */
        fun onScanItemFinished(scanIndex: Int)

        fun getActivity(): Activity
    }
}

/** Runs scan() on the io scheduler and reports the states and finished parts on the main thread. */
abstract class BaseDepthPresenter(protected val activity: Activity, private val view: IDepthPresenter.View) :
    IDepthPresenter {
    /**
     * Set by startScan and, on the main thread, when the scan ends; read by getScanState.
     */
    @Volatile private var scanState = 0
    /**
     * Once true it stays true, and every view callback checks it.
     */
    @Volatile private var released = false
    /**
     * Subclasses set it on the io thread and getters read it on the main thread, hence volatile.
     */
    @Volatile protected var total = 0L
    private var disposable: Disposable? = null

    override fun getTotalSize(): Long = total

    /**
     * Returns the same value as getTotalSize here.
     */
    override fun getTrashSize(): Long = total

    override fun getScanState(): Int = scanState

    override fun updateTotalSize(size: Long) {
        total = size
    }

    override fun startScan() {
        // A second call while scanning is ignored; once the state is 2, a new scan may start.
        if (scanState == 1) return
        changeState(1)
        disposable = Observable.fromCallable { scan(); true }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ changeState(2) }, { L.error("deep clean scan failed: $it"); changeState(2) })
    }

    /** Runs off the main thread; calls itemFinished as each part is done. */
    protected abstract fun scan()

    protected fun isReleased(): Boolean = released

    protected fun itemFinished(index: Int) {
        // The check runs when the posted task runs, so a release between posting and running drops
        // the callback.
        BaseApp.post { if (!released) view.onScanItemFinished(index) }
    }

    private fun changeState(state: Int) {
        scanState = state
        if (!released) view.onScanStateChanged(state)
    }

    override fun release() {
        // The flag is set before disposing, so anything still arriving is held back from the view.
        released = true
        disposable?.dispose()
    }
}
