/*
 * Base of the running-app pages: it owns a RunningAppsAdapter built with the subclass's selectable
 * flag and the shared scan-and-list layout. loadRunningApps reads the running apps on the io
 * scheduler and, back on the main thread, either lists them under a count line or shows a result
 * text. showResult swaps the count, list and action button for that text, and subclasses call it
 * too.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.speed

import android.view.View
import androidx.annotation.StringRes
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.getRunningApps
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_boost_scan_and_list.*

/** Phone boost's and the CPU cooler's page: the running apps, then a result line in their place. */
abstract class RunningAppsScanAct(selectable: Boolean) : BaseActivity() {
    // Created with the activity so subclasses can attach it to rv_apps in initView before
    // loadRunningApps fills it.
    protected val adapter = RunningAppsAdapter(selectable)

    override fun getLayoutId(): Int = R.layout.activity_boost_scan_and_list

    /** Lists the running apps under foundText (their count); with none, emptyText is the result. */
    protected fun loadRunningApps(emptyText: String, @StringRes foundText: Int) {
        // The app list is read off the main thread, and bindToLifecycle drops the result if the
        // page ends first.
        Observable.fromCallable { getRunningApps(applicationContext) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ apps ->
                if (apps.isEmpty()) {
                    // With nothing running the list is never filled, and emptyText replaces it.
                    showResult(emptyText)
                } else {
                    // foundText takes the count as its argument: 5 apps give that string formatted
                    // with 5.
                    tv_found_amount.text = getString(foundText, apps.size)
                    adapter.setApps(apps)
                }
            }, { it.printStackTrace() })
    }

    // Hides the list and its button for good; nothing here shows them again.
    protected fun showResult(text: String) {
        tv_found_amount.visibility = View.GONE
        rv_apps.visibility = View.GONE
        btn_action.visibility = View.GONE
        tv_result.visibility = View.VISIBLE
        tv_result.text = text
    }
}
