/*
 * A page listing installed apps, where a tap starts an uninstall. The uninstall result is not read
 * from the request code. Instead the package is remembered, and onResume checks whether it is
 * still installed, removing its row if not. A cancelled uninstall leaves the list as it was.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.isAppInstalled
import com.solrafen.cleanfree.ramclean.freeram.util.uninstallApp

/** The installed apps with their sizes, largest first; each can be uninstalled. */
class AppManageFragment : ManageListFragment(false) {
    /** The app whose uninstall was started; checked when the page comes back. */
    private var pendingUninstall: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_app_manage

    override fun initData() {
        presenter?.loadInstalledApps()
    }

    override fun initListener() {
        // Every child click on a row starts an uninstall, whichever view was tapped.
        adapter.setOnItemChildClickListener { _, _, position ->
            val app = adapter.getItem(position) ?: return@setOnItemChildClickListener
            trackEvent("SoftwareManagement_Uninstall_Click")
            // Saved before the uninstall screen opens, so onResume knows which package to check.
            pendingUninstall = app.packageName
            uninstallApp(requireActivity(), app.packageName, REQUEST_UNINSTALL)
        }
    }

    override fun onResume() {
        super.onResume()
        val packageName = pendingUninstall ?: return
        // Cleared first, so each uninstall is checked only once.
        pendingUninstall = null
        if (!isAppInstalled(requireContext(), packageName)) {
            // If the row is no longer in the adapter, nothing is removed.
            removeItem(adapter.data.firstOrNull { it.packageName == packageName } ?: return)
        }
    }

    companion object {
        /**
         * The request code passed to uninstallApp.
         */
        private const val REQUEST_UNINSTALL = 1004
    }
}
