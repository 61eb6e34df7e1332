/*
 * Feeds both app manager pages through the same load routine. A find function runs on an io
 * thread, each AppInfo is sent to the view on the main thread with the running total, and on
 * completion the view gets the full list sorted by size, largest first. Installed apps are sized
 * from their base and split APK files. Storage is searched for .apk files down to MAX_DEPTH
 * levels. All subscriptions share one CompositeDisposable, which release clears.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.skyunion.android.base.BasePresenter
import com.skyunion.android.base.utils.L
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Finds what the app manager lists: the installed apps with the size of their APKs, or the APK
 * files on the storage. Each item found goes to the view with the running total (showAppInfo),
 * then the whole list, largest first (showAppList).
 */
class AppManagePresenter(context: Context, view: AppManageContract.View) :
    BasePresenter<AppManageContract.View>(context, view), AppManageContract.Presenter {
    /**
     * Holds every running load, so release can stop them all.
     */
    private val disposables = CompositeDisposable()

    fun loadInstalledApps() {
        // The size is filled in for each app inside the find function, so it also runs on the io
        // thread.
        load { AppInstallReceiver.getInstalledApps().onEach { it.size = apkSize(it.packageName) } }
    }

    fun loadApkFiles() {
        // The search starts at the external storage root, depth 0.
        load { findApkFiles(Environment.getExternalStorageDirectory(), 0).map { apkInfo(it) } }
    }

    fun release() {
        disposables.clear()
    }

    private fun load(find: () -> List<AppInfo>) {
        // Before the search starts, the view is called with no list and a total of 0.
        viewRef.get()?.showAppList(null, 0L, true, false)
        // total and found are only changed in the subscribe callbacks, which run on the main
        // thread.
        var total = 0L
        val found = ArrayList<AppInfo>()
        // defer makes find() run at subscription on the io thread, not on the caller's thread.
        disposables.add(Observable.defer { Observable.fromIterable(find()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The total accumulates item by item. For example, sizes 5 MB then 3 MB report
                // totals of 5 MB and then 8 MB.
                total += it.size
                found.add(it)
                viewRef.get()?.showAppInfo(it, total)
            }, { L.error(it.message) }, {
                // Sorted by size, largest first. Equal sizes keep the order they were found in.
                viewRef.get()?.showAppList(found.sortedByDescending { it.size }, total, false, true)
            }))
    }

    private fun apkSize(packageName: String): Long = try {
        // Adds up the base APK and any split APKs. For example, a 20 MB base plus two 5 MB splits
        // gives 30 MB.
        val info = context.packageManager.getApplicationInfo(packageName, 0)
        (listOfNotNull(info.sourceDir) + (info.splitSourceDirs ?: emptyArray())).sumOf { File(it).length() }
    } catch (e: PackageManager.NameNotFoundException) {
        // A package that cannot be found counts as size 0.
        0L
    }

    private fun findApkFiles(dir: File?, depth: Int): List<File> {
        // A null directory, or one listFiles cannot read, yields no files.
        val files = dir?.listFiles() ?: return emptyList()
        return files.flatMap {
            when {
                // The root is depth 0. Directories down to depth 6 are listed, and their
                // subdirectories are not entered.
                it.isDirectory -> if (depth < MAX_DEPTH) findApkFiles(it, depth + 1) else emptyList()
                // The extension match ignores case, so ".APK" counts. Directories are checked
                // first, so a directory named like an APK is searched, not returned.
                it.name.endsWith(".apk", true) -> listOf(it)
                else -> emptyList()
            }
        }
    }

    /** The APK's package and label when the system can read it, else its file name. */
    private fun apkInfo(file: File): AppInfo {
        val pm = context.packageManager
        // Null when the system cannot parse the archive.
        val archive = pm.getPackageArchiveInfo(file.path, 0)?.applicationInfo
        val app = if (archive != null) {
            archive.sourceDir = file.path
            // The source dirs must point at the file, or loadLabel cannot read the archive's
            // resources.
            archive.publicSourceDir = file.path
            AppInfo(archive.packageName, archive.loadLabel(pm).toString())
        } else {
            // An unreadable archive gets a null package name and uses its file name as the label.
            AppInfo(null, file.name)
        }
        // The size and path are set in both cases, so unreadable APKs still count toward the
        // total.
        app.size = file.length()
        app.path = file.path
        return app
    }

    companion object {
        /**
         * The deepest directory level searched below the storage root.
         */
        private const val MAX_DEPTH = 6
    }
}
