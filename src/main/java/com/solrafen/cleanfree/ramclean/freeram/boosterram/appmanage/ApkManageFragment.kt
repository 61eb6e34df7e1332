/*
 * A page of APK files found on storage that the user can install or delete. Loading needs both
 * read and write storage permission. Without them a permission panel is shown, which the host can
 * hide through onStoragePermissionGranted. The loaded flag makes sure the page loads only once,
 * whether it starts from initData, from onPageShown or from a granted permission. Deleting a file
 * removes its row only when the file is actually gone.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.skyunion.android.base.utils.PermissionsHelper
import java.io.File

/**
 * The APK files on the storage, largest first; each can be installed or deleted. Without the
 * storage permission the page asks for it (when it is shown, or from its button).
 */
class ApkManageFragment : ManageListFragment(true) {
    /**
     * Set once a load has been asked for, so later page shows do not scan again.
     */
    private var loaded = false

    override fun getLayoutId(): Int = R.layout.fragment_apk_manage

    override fun initData() {
        // Without permission, the panel is shown but nothing is requested yet. The request waits
        // for onPageShown or the button.
        if (hasStoragePermission()) load() else showPermissionRequest(true)
    }

    override fun initListener() {
        view?.findViewById<View>(R.id.btn_request)?.setOnClickListener { requestStoragePermission() }
        adapter.setOnItemChildClickListener { _, child, position ->
            val apk = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Only btn_install installs. Any other child click, such as btn_action, deletes.
            if (child.id == R.id.btn_install) install(apk) else delete(apk)
        }
    }

    /** The page was selected: ask for the storage permission if it is missing. */
    fun onPageShown() {
        // With permission, this loads only if nothing has been loaded yet.
        if (!hasStoragePermission()) requestStoragePermission() else if (!loaded) load()
    }

    fun onStoragePermissionGranted() {
        showPermissionRequest(false)
        // Every call starts a new scan, even if one ran before.
        load()
    }

    fun onStoragePermissionDenied() {
        showPermissionRequest(true)
    }

    private fun hasStoragePermission() = PermissionsHelper.hasPermissions(requireContext(),
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))

    private fun requestStoragePermission() {
        PermissionsHelper.requestPermissions(requireActivity(), getRationaleListener(),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    private fun load() {
        // The flag is set before the presenter call.
        loaded = true
        presenter?.loadApkFiles()
    }

    private fun install(apk: AppInfo) {
        val context = requireContext()
        // The authority is the package name plus ".fileprovider", which must match a provider
        // declared by the app. A null path returns without doing anything.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(apk.path ?: return))
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    private fun delete(apk: AppInfo) {
        val file = File(apk.path ?: return)
        // A file that is already gone counts as deleted and its row is removed. A failed delete
        // keeps the row and shows a toast.
        if (file.exists() && !file.delete()) {
            ToastUtils.show(R.string.virus_delete_fail_txt)
            return
        }
        removeItem(apk)
    }

    private fun showPermissionRequest(show: Boolean) {
        // Does nothing when the view is not created yet.
        view?.findViewById<View>(R.id.layout_permission)?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
