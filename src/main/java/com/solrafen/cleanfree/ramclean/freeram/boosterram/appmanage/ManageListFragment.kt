/*
 * Shows a presenter-fed list of AppInfo rows under a size label. AppManagePresenter is built in
 * initView and released in onDestroyView. It calls showAppList and showAppInfo, which store the
 * total it sends and redraw the label. Subclasses call removeItem to drop a row and subtract its
 * size locally.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseFragment
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo

/** A software manager list (installed apps, or APK files: isApk) and its total size. */
abstract class ManageListFragment(isApk: Boolean) : BaseFragment(), AppManageContract.View {
    protected val adapter = AppManageListAdapter(isApk)
    /**
     * Null until initView runs; on onDestroyView it is released but not cleared.
     */
    protected var presenter: AppManagePresenter? = null
    private var totalSize = 0L

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        presenter = AppManagePresenter(requireContext(), this)
    }

    override fun onDestroyView() {
        // Released while the view still exists, before the base class tears it down.
        presenter?.release()
        super.onDestroyView()
    }

    override fun showAppList(list: List<AppInfo>?, totalSum: Long, isLoading: Boolean, endAnim: Boolean) {
        totalSize = totalSum
        // A null list leaves the rows as they were, and only the total and label change.
        if (list != null) adapter.setNewData(list.toMutableList())
        showTotal(isLoading)
    }

    override fun showAppInfo(appInfo: AppInfo?, totalSum: Long) {
        totalSize = totalSum
        // The item itself is not shown; the label reads as still scanning, with the running total.
        showTotal(true)
    }

    /** The item is gone: off the list and out of the total. */
    protected fun removeItem(item: AppInfo) {
        adapter.data.remove(item)
        adapter.notifyDataSetChanged()
        // Example: a total of 500 MB minus a 120 MB item leaves 380 MB on the label.
        totalSize -= item.size
        showTotal(false)
    }

    private fun showTotal(isLoading: Boolean) {
        // Calls that arrive after the view is gone only update totalSize.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_total).text = getString(
            if (isLoading) R.string.Softwaremanagement_Scanning else R.string.Softwaremanagement_Total,
            StorageUtil.convertStorage(totalSize))
        // The empty hint waits for loading to end, so an unfinished scan never shows as empty.
        view.findViewById<View>(R.id.tv_empty).visibility = if (!isLoading && adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
