/*
 * Shows the sensitive permissions of one app passed in through the intent. loadData reads a
 * DangerousPermissionsApp extra and fills the header with its icon, name and permission count. It
 * then starts loadPermissionsForApp with this activity as the callback, and onPermissionsLoaded
 * fills the two sections and the list adapter. The adapter that initView creates must exist before
 * that callback runs, or the safe-call adds are silently skipped. The details button opens the
 * system settings page for the package and posts a floating window, which onResume hides again.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.permission

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.AppDetailPermissionsAdapter
import com.solrafen.cleanfree.ramclean.freeram.constants.PERMISSION_INDEX_AUTO_START
import com.solrafen.cleanfree.ramclean.freeram.data.DangerousPermissionsApp
import com.solrafen.cleanfree.ramclean.freeram.data.PermissionsApp
import com.solrafen.cleanfree.ramclean.freeram.util.GetPermissionCallback
import com.solrafen.cleanfree.ramclean.freeram.util.loadPermissionsForApp
import com.solrafen.cleanfree.ramclean.freeram.widget.FloatWindow
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.common.Constants
import com.skyunion.android.base.utils.BitmapUtil
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.PermissionsHelper

class SolraFenAppDetailAct : BaseActivity(), GetPermissionCallback, View.OnClickListener {
    private var permissionsAdapter : AppDetailPermissionsAdapter ?= null
    /**
     * Set only in loadData. It stays null when the extra is missing, and then no header is filled
     * and no permissions are loaded.
     */
    private var dangerousApp : DangerousPermissionsApp ?= null
    private var fromSource : String? = ""

    @SuppressLint("StringFormatMatches")
    override fun loadData() {
        // A missing extra gives null. An extra of another Serializable type throws
        // ClassCastException at this cast.
        dangerousApp = intent.getSerializableExtra("DangerousPermissionsApp") as DangerousPermissionsApp?
        fromSource = intent?.getStringExtra("dangerous_permissions_app_from")
        if (fromSource == "from_sort_by_app") {

        }
        // Inside run, name, count, icon and packageName are read from dangerousApp.
        dangerousApp?.run {
            icon?.let {
                // The stored icon bytes are decoded into a square bitmap of APP_ICON_SIZE on each
                // side before Glide shows it.
                GlideUtils.loadImage(this@SolraFenAppDetailAct, BitmapUtil.bytesToBitmap(it, Constants.APP_ICON_SIZE, Constants.APP_ICON_SIZE), findViewById<ImageView>(R.id.iv_pic))
            }
            findViewById<TextView>(R.id.tv_apk_name).text = name
            dangerousApp?.let {
                // competitor apps count one extra permission entry
                if (it.isCompetition) {
                    // For example, a count of 3 on a competitor app shows 4.
                    findViewById<TextView>(R.id.tv_apk_size).text = getString(R.string.SensitivePermissions_Items2, count + 1)
                } else {
                    findViewById<TextView>(R.id.tv_apk_size).text = getString(R.string.SensitivePermissions_Items2, count)
                }
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tv_apk_size).text = getString(R.string.SensitivePermissions_Items2, count)
            }

            // This activity is passed both as the context and as the GetPermissionCallback, so the
            // results arrive in onPermissionsLoaded.
            loadPermissionsForApp(this@SolraFenAppDetailAct, packageName, this@SolraFenAppDetailAct)
        }

    }

    override fun initExtras() {
    }




    override fun initListener() {
        // The safe call skips the listener when the layout has no such button.
        findViewById<Button>(R.id.btn_see_details)?.setOnClickListener(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarColorRes(R.color.gradient_blue_start)
        titleBar.setSubPageTitle(R.string.SensitivePermissions_AppDetails)
        titleBar.setBackgroundColorResource(R.color.gradient_blue_start)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = linearLayoutManager
        // A single adapter instance lives for the whole screen, and onPermissionsLoaded only adds
        // to it and never clears it.
        permissionsAdapter = AppDetailPermissionsAdapter()
        findViewById<RecyclerView>(R.id.recyclerview).adapter = permissionsAdapter
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_app_detail
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped so the settings page and the delayed floating window are
        // not started twice.
        if (CommonUtil.isFastClick()) {
            return
        }
        when(v?.id) {
            R.id.btn_see_details -> {
                trackEvent("SensitivePermissions_AppDetail_Click")
                // Request code 0 is used. The package name is null if no app was passed in.
                PermissionsHelper.openAppDetailsSettings(this, 0, dangerousApp?.packageName)

                // Shows the floating window one second after the system settings page is opened.
                // It is skipped if this screen is already finishing, or in front again. onResume
                // dismisses it when the user comes back.
                BaseApp.postDelayed(Runnable {
                    if (isFinishing || lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        return@Runnable
                    }
                    FloatWindow.Companion.show(this@SolraFenAppDetailAct)
                }, 1000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, whether or not a floating window was shown.
        FloatWindow.Companion.hide()
    }

    override fun onStop() {
        super.onStop()
        if (isFinishing) {


        }
    }

    @SuppressLint("StringFormatMatches")
    override fun onPermissionsLoaded(allDangerousPermissions : List<Int>?, permissionCount: Int) {
        // Counts of zero or below hide the first section, so only a positive count shows rl_1 with
        // its number.
        if (permissionCount > 0) {
            findViewById<TextView>(R.id.tv_count_un)?.text = getString(R.string.DataMonitoring_AppItems, permissionCount)
            findViewById<RelativeLayout>(R.id.rl_1)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_1)?.visibility = View.GONE
        }
        // The second section and its list are shown only when the dangerous permission list has
        // entries.
        if (!ObjectUtils.isEmpty(allDangerousPermissions)) {
            findViewById<RelativeLayout>(R.id.rl_2)?.visibility = View.VISIBLE
            dangerousApp?.let {
                if (it.isCompetition) {
                    // For competitor apps an auto-start entry is added before the loop below, and
                    // the shown count is one higher: 2 permissions display as 3.
                    permissionsAdapter?.add(PermissionsApp(PERMISSION_INDEX_AUTO_START))
                    findViewById<TextView>(R.id.tv_count)?.text = getString(R.string.DataMonitoring_AppItems, allDangerousPermissions?.size?.plus(1))
                } else {
                    findViewById<TextView>(R.id.tv_count)?.text = getString(R.string.DataMonitoring_AppItems, allDangerousPermissions?.size)
                }
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tv_count)?.text = getString(R.string.DataMonitoring_AppItems, allDangerousPermissions?.size)
            }
            // Each index is wrapped in its own PermissionsApp. Duplicate indexes are not filtered,
            // so each one becomes a separate row.
            allDangerousPermissions?.forEach {
                permissionsAdapter?.add(PermissionsApp(it))
            }
            // After 100 ms the scroll view returns to the top, since adding rows can leave it
            // scrolled down.
            BaseApp.postDelayed(Runnable {
                if (isFinishing) {
                    return@Runnable
                }
                // isFinishing is checked again here because the screen can start finishing between
                // the delayed run and this UI-thread post.
                runOnUiThread {
                    if (isFinishing) {
                        return@runOnUiThread
                    }
                    findViewById<NestedScrollView>(R.id.nsv)?.smoothScrollTo(0,0)
                }

            }, 100)
        } else {
            findViewById<RelativeLayout>(R.id.rl_2)?.visibility = View.GONE
        }
    }
}
