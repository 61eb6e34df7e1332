package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseFragment
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.util.isAppInstalled
import com.solrafen.cleanfree.ramclean.freeram.util.uninstallApp
import com.skyunion.android.base.utils.StorageUtil

/** The installed apps with their sizes, largest first; each can be uninstalled. */
class AppManageFragment : BaseFragment(), AppManageContract.View {
    private val adapter = AppManageListAdapter(false)
    private var presenter: AppManagePresenter? = null
    private var totalSize = 0L
    /** The app whose uninstall was started; checked when the page comes back. */
    private var pendingUninstall: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_app_manage

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        presenter = AppManagePresenter(requireContext(), this)
        presenter?.loadInstalledApps()
    }

    override fun initListener() {
        adapter.setOnItemChildClickListener { _, _, position ->
            val app = adapter.getItem(position) ?: return@setOnItemChildClickListener
            trackEvent("SoftwareManagement_Uninstall_Click")
            pendingUninstall = app.packageName
            uninstallApp(requireActivity(), app.packageName, REQUEST_UNINSTALL)
        }
    }

    override fun onResume() {
        super.onResume()
        val packageName = pendingUninstall ?: return
        pendingUninstall = null
        if (!isAppInstalled(requireContext(), packageName)) {
            val app = adapter.data.firstOrNull { it.packageName == packageName } ?: return
            adapter.data.remove(app)
            adapter.notifyDataSetChanged()
            totalSize -= app.size
            showTotal(false)
        }
    }

    override fun onDestroyView() {
        presenter?.release()
        super.onDestroyView()
    }

    override fun showAppList(list: List<AppInfo>?, totalSum: Long, isLoading: Boolean, endAnim: Boolean) {
        totalSize = totalSum
        if (list != null) adapter.setNewData(list.toMutableList())
        showTotal(isLoading)
    }

    override fun showAppInfo(appInfo: AppInfo?, totalSum: Long) {
        totalSize = totalSum
        showTotal(true)
    }

    private fun showTotal(isLoading: Boolean) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_total).text = getString(
            if (isLoading) R.string.Softwaremanagement_Scanning else R.string.Softwaremanagement_Total,
            StorageUtil.convertStorage(totalSize))
        view.findViewById<View>(R.id.tv_empty).visibility = if (!isLoading && adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val REQUEST_UNINSTALL = 1004
    }
}
