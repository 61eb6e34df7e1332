/*
 * Reads the phone's memory and storage use for the home page and runs the junk scan off the main
 * thread. The fanRunning flag guards the scan. It is set before the background work starts and
 * cleared in doFinally on success, error or disposal, so a second scanTrash call during a scan
 * returns at once. Scan results reach the view on the main thread. release disposes a pending scan
 * by clearing the shared CompositeDisposable, which can still take new scans afterward.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanGlobalManager
import com.solrafen.cleanfree.ramclean.freeram.util.getMemoryInfo
import com.solrafen.cleanfree.ramclean.freeram.util.hasStoragePermission
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The home page's phone state, read from the device, and its junk scan. */
class MainPresenter(private val context: Context, private val view: MainContract.View) {
    companion object {
        /** The floating ball recommends junk clean. */
        const val TYPE_TRASH = 1
    }

    /**
     * Holds the running scan so that release can stop it; clearing it leaves it open for later
     * scans.
     */
    private val disposables = CompositeDisposable()

    /** True while the junk scan runs; the fan spins meanwhile. */
    @Volatile
    private var fanRunning = false

    /**
     * Lets the page ask whether to keep the fan animating; it reads the flag set by scanTrash.
     */
    fun isFanRunning(): Boolean = fanRunning

    /** Memory in use, in percent of the device's memory. */
    fun getMemoryUsedPercent(): Int {
        val info = getMemoryInfo(context)
        // The used share is (total - available) * 100 / total in Long arithmetic, truncated. For
        // example, 8,000 total and 2,000 available give 6,000 * 100 / 8,000 = 75. A total of zero
        // or less yields 0 instead of dividing by zero.
        return if (info.totalMem <= 0) 0 else ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    /** The app's storage volume: bytes used and in total. */
    fun getStorage(): Pair<Long, Long> {
        // Uses StatFs on the data directory. Used is total minus the bytes available to apps, so
        // blocks reserved by the system count as used.
        val stat = StatFs(Environment.getDataDirectory().path)
        return Pair(stat.totalBytes - stat.availableBytes, stat.totalBytes)
    }

    /** Scans the shared storage for junk (with storage access) and shows the size found. */
    fun scanTrash() {
        // With a scan already running or no storage access, this returns without scanning and
        // without any view callback.
        if (fanRunning || !hasStoragePermission()) return
        // Set before subscribing, so isFanRunning already reports true when this call returns.
        fanRunning = true
        // The scan and the size read both run on an IO thread, and totalSize is read only after
        // scan has returned.
        disposables.add(Observable.fromCallable {
            TrashCleanGlobalManager.getInstance().scan(context)
            TrashCleanGlobalManager.getInstance().totalSize
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally { fanRunning = false }
            .subscribe({ view.showTrashSize(it) }, { it.printStackTrace() }))
    }

    fun release() {
        // Disposing the scan still runs doFinally, so fanRunning drops back to false.
        disposables.clear()
    }
}
