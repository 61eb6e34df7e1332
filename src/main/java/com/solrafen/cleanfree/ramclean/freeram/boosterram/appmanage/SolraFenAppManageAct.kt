/*
 * Hosts two pages in a view pager with matching tabs: installed apps at index 0 and APK files at
 * index 1. initView builds the fragments, adapter and tabs, so initData's jump to page 1 only
 * takes effect once that adapter is attached. Storage permission results are passed to the APK
 * fragment, and a denial also offers a dialog leading to system settings. Selecting a page
 * switches the ad placement name and tells the APK fragment when it becomes visible.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage

import android.Manifest
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.skyunion.baseui.BaseActivity
import com.blankj.utilcode.util.PermissionUtils
import com.ralrobex.phonebooster.utils.CallToAction
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.Utils
import kotlinx.android.synthetic.main.activity_appmanage.*

class SolraFenAppManageAct : BaseActivity(), ViewPager.OnPageChangeListener {
    private var goToApk = false
    // Captured in initView so that permission results and page changes can reach the APK page.
    private var apkFragment: ApkManageFragment? = null
    private lateinit var pagerAdapter: PagesAdapter

    // List order sets the page order, and the adapter reads this list directly.
    private val fragments = ArrayList<Fragment>()
    private var adPlacement: String = "softmgr_List1_Native"

    // Resume-only-current behavior means only the visible page's fragment reaches the resumed
    // state.
    private inner class PagesAdapter : FragmentPagerAdapter {
        /**
         * A null manager throws here.
         */
        constructor(fm: FragmentManager?) : super(fm!!, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Valid positions run from 0 to size minus 1; anything else throws from the list.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_appmanage
    }

    override fun initData() {
        CallToAction.showBanner(this)

        // The flag defaults to false, so the pager stays on the apps page unless the caller asks
        // for APKs.
        goToApk = intent.getBooleanExtra("TAG_IS_GO_APK", false)
        if (goToApk) {
            view_pager?.currentItem = 1
        }
    }

    override fun initListener() {
        view_pager?.addOnPageChangeListener(this)
    }

    override fun initPresenter() {
    }

    override fun initView(bundle: Bundle?) {
        // Records that this screen has now been opened at least once.
        SPHelper.getInstance().putBoolean("is_first_to_app_manage", false)
        initTitleBar()
        titleBar?.setSubPageTitle(R.string.Softwaremanagement_title)
        fragments.add(AppManageFragment())
        fragments.add(ApkManageFragment().apply {
            this@SolraFenAppManageAct.apkFragment = this
        })
        // Built after both fragments are added, so getCount returns 2.
        pagerAdapter = PagesAdapter(supportFragmentManager)
        view_pager?.adapter = pagerAdapter

        val tabTexts = arrayOf(getString(R.string.Softwaremanagement_uninstallsoftware), getString(R.string.Softwaremanagement_uninstallapk1))
        // The adapter gives no page titles, so the tabs created by linking are cleared and
        // replaced with two titled tabs in the same order as the fragments.
        tab_layout?.setupWithViewPager(view_pager)
        tab_layout?.removeAllTabs()
        tab_layout?.run {
            addTab(tab_layout.newTab().apply {
                setText(tabTexts[0])
            })
        }
        tab_layout?.run {
            addTab(tab_layout.newTab().apply {
                setText(tabTexts[1])
            })
        }
    }

    override fun onPermissionsGranted(requestCode: Int, grantPermissions: MutableList<String>) {
        // Only the first granted entry is checked, so the list must hold at least one item. Either
        // storage permission forwards the grant.
        when (grantPermissions[0]) {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                apkFragment?.onStoragePermissionGranted()
            }
        }
    }

    // Every denial, whatever the permission, notifies the APK page and offers the settings dialog.
    override fun onPermissionsDenied(requestCode: Int, deniedPermissions: MutableList<String>) {
        super.onPermissionsDenied(requestCode, deniedPermissions)
        apkFragment?.onStoragePermissionDenied()
        val commonDialog = CommonDialog()
        commonDialog.setContent(getString(R.string.please_open_storage_permission, Utils.getAppName(this))).setConfirmText(R.string.permission_setting).setCancelText(R.string.Cancel)
        commonDialog.setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
            override fun onCancel(value: Int?) {
                // Cancelling drops back to the apps page without animation, away from the page
                // that needed storage.
                view_pager?.setCurrentItem(0, false)
            }

            override fun onConfirm(value: Int?) {
                PermissionUtils.launchAppDetailsSettings()
            }

        })
        // Skips showing the dialog while the activity is finishing.
        if (!isFinishing) {
            supportFragmentManager?.let {
                commonDialog.show(it, "")
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // For example, position 1 gives "softmgr_List2_Native", and position 0 restores the list-1
        // name.
        adPlacement = if (position == 0) "softmgr_List1_Native" else "softmgr_List2_Native"

        // Only the APK page triggers this; going back to page 0 sends nothing.
        if (position > 0) {
            apkFragment?.onPageShown()
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
