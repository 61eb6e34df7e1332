/*
 * Lists installed apps that either appear in a stored package list or hold one sensitive
 * permission, and opens a detail screen when a row is tapped. initView reads the "permission_mode"
 * extra, adds the header and builds the adapter, and loadData then starts a background load chosen
 * by that mode. Both loaders replace the shared appList on an io thread and then call refreshList
 * on the main thread, which copies the rows into the adapter and stops the refresh spinner.
 * initListener registers its click handler only if adapter already exists, so it depends on
 * initView having run first.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.permission

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.constants.PERMISSION_INDEX_AUTO_START
import com.solrafen.cleanfree.ramclean.freeram.constants.getPermissionName
import com.solrafen.cleanfree.ramclean.freeram.data.DangerousPermissionsApp
import com.solrafen.cleanfree.ramclean.freeram.data.model.AppInfo
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.CompetitionListModel
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.checkPackagePermission
import com.solrafen.cleanfree.ramclean.freeram.util.getPackagePermissionIndex
import com.solrafen.cleanfree.ramclean.freeram.util.getPermissionTitle
import com.skyunion.android.base.common.Constants
import com.skyunion.android.base.utils.BitmapUtil
import com.skyunion.android.base.utils.ConvertUtils
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.SPHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

class SolraFenAutoStartListAct : BaseActivity() {

    /**
     * Never reassigned, so it stays 0; through getRowType it is the single view type shared by the
     * adapter registration, convert and AppData.
     */
    private var itemType = 0

    /**
     * Replaced with a new list at the start of each load on the io thread, then read on the main
     * thread by refreshList.
     */
    private var appList: ArrayList<AppData>? = null
    private var multiItemList: ArrayList<MultiItemEntity>? = null
    private var adapter: AutoStartAdapter? = null
    /**
     * Created lazily by findViewCached; a null lookup is stored but is looked up again on the next
     * call, because only a non-null entry skips findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Default mode used until initView overwrites it from the launching intent.
     */
    private var permissionMode = PERMISSION_INDEX_AUTO_START

    /**
     * Keeps installed apps whose package names are in the stored "competition_list" model; every
     * row built here has sensitive set to true.
     */
    private fun loadAutoStart() {
        var applicationContext: Context? = this.applicationContext
        applicationContext ?: return

        Observable.create(ObservableOnSubscribe<String?> {
            appList = ArrayList()
            // 获取所有第三方应用列表
            var installedList: List<AppInfo>? = AppInstallReceiver.getInstalledApps()
            var autoStartList: CompetitionListModel? =
                SPHelper.getInstance().getObject("competition_list", CompetitionListModel::class.java)

            val iList = ArrayList<AppInfo>()
            installedList?.let { elements ->
                for (element in elements) {
                    // If the stored model or its data is missing, the safe calls yield null, and
                    // null == true is false, so no app is kept and the list ends up empty.
                    if (autoStartList?.data?.contains(element.packageName) == true) {
                        iList.add(element)
                    }
                }
            }
            if (!iList.isNullOrEmpty()) {
                iList.forEach { appInfo ->
                    val icon = AppInstallReceiver.getAppIcon(appInfo.packageName)
                    // Stays 0 unless the context is present, which the early return above has
                    // already ensured.
                    var permissionIndex = 0
                    applicationContext?.let {
                        permissionIndex = getPackagePermissionIndex(it, appInfo.packageName)
                    }
                    appList?.add(
                        AppData(
                            appInfo.packageName,
                            appInfo.appName,
                            ConvertUtils.drawableToBytes(icon, Bitmap.CompressFormat.PNG),
                            permissionIndex,
                            true
                        )
                    )
                }
            }
            // The emitted empty string only signals completion of the list build; the subscriber
            // ignores its value.
            it.onNext("")
        })
            .compose(bindToLifecycle<String>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Runs on the main thread because of observeOn, so the adapter is only touched
                // from there.
                refreshList()
            }, Consumer {
                // On error the message is only logged; refreshList is not called, so the spinner
                // started in loadData keeps showing.
                L.error(it.message)
            })
    }

    /**
     * Stops the spinner, then copies appList into a fresh multiItemList and gives it to the
     * adapter; if appList is null the adapter keeps its old rows.
     */
    private fun refreshList() {
        var swipeRefreshLayout = findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false
        appList?.apply {
            multiItemList = ArrayList()
            // Inside apply the receiver is the non-null appList, so the !! here cannot throw.
            multiItemList?.addAll(appList!!)
            adapter?.setNewData(multiItemList)
        }
    }

    /**
     * Keeps installed apps for which checkPackagePermission reports the permission named by
     * permissionIndex; rows built here have sensitive set to false.
     */
    private fun loadOther(permissionIndex: Int) {
        var applicationContext: Context? = this.applicationContext
        applicationContext ?: return

        Observable.create(ObservableOnSubscribe<String?> {
            appList = ArrayList()
            // 获取敏感权限应用列表
            val installedList = AppInstallReceiver.getInstalledApps()
            installedList?.let { elements ->
                for (element in elements) {
                    val holdsPermission = checkPackagePermission(
                        applicationContext!!,
                        getPermissionName(permissionIndex),
                        element.packageName
                    )
                    if (holdsPermission) {
                        val icon = AppInstallReceiver.getAppIcon(element.packageName)
                        // Shadows the parameter: the parameter picks which permission to check,
                        // while this value, from getPackagePermissionIndex, is what the row
                        // stores.
                        var permissionIndex = 0
                        applicationContext?.let {
                            permissionIndex = getPackagePermissionIndex(it, element.packageName)
                        }
                        appList?.add(
                            AppData(
                                element.packageName,
                                element.appName,
                                ConvertUtils.drawableToBytes(icon, Bitmap.CompressFormat.PNG),
                                permissionIndex,
                                false
                            )
                        )
                    }
                }
            }
            it.onNext("")
        })
            .compose(bindToLifecycle<String>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                refreshList()
            }, Consumer {
                L.error(it.message)
            })
    }

    /**
     * Turns the spinner on, then chooses a loader; a mode matching neither branch loads nothing
     * and leaves the spinner on.
     */
    override fun loadData() {
        var swipeRefreshLayout = findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = true
        // when takes the first matching branch, so loadAutoStart only runs if
        // PERMISSION_INDEX_AUTO_START lies outside 0 to 7.
        when (permissionMode) {
            0, 1, 2, 3, 4, 5, 6, 7 -> {
                loadOther(permissionMode)
            }
            PERMISSION_INDEX_AUTO_START -> {
                loadAutoStart()
            }
        }
    }

    override fun initListener() {
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                var itemObject = adapter.getItem(position)
                // Rows that are not AppData are ignored, so only app rows open the detail screen.
                if (itemObject !is AppData) {
                    return
                }
                val bean = DangerousPermissionsApp(
                    itemObject.name,
                    itemObject.icon,
                    itemObject.permissionIndex,
                    itemObject.sensitive
                )
                // The DangerousPermissionsApp constructor call does not take the package name, so
                // it is set afterwards.
                bean.packageName = itemObject.packageName

                val intent = Intent(this@SolraFenAutoStartListAct, SolraFenAppDetailAct::class.java)
                intent.putExtra("DangerousPermissionsApp", bean)
                // Tells SolraFenAppDetailAct which screen launched it, alongside the bean passed
                // under "DangerousPermissionsApp".
                intent.putExtra("dangerous_permissions_app_from", "from_sort_by_permission")
                this@SolraFenAutoStartListAct.startActivity(intent)
            }
        })
    }

    fun getRowType(): Int {
        return itemType
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        // Falls back to auto-start mode when the extra is absent; loadData and the header title
        // both depend on this value.
        permissionMode = intent.getIntExtra("permission_mode", PERMISSION_INDEX_AUTO_START)
        // Inflated without a parent because the adapter attaches it as a header view.
        var headerView = LayoutInflater.from(this).inflate(R.layout.layout_security_risk_header, null)
        headerView.findViewById<TextView>(R.id.tv_header).text =
            getPermissionTitle(permissionMode, false)
        var linearLayoutManager = LinearLayoutManager(this)
        (findViewCached(R.id.recyclerview) as RecyclerView).layoutManager =
            linearLayoutManager
        adapter = AutoStartAdapter()
        // The header sits above every app row, so the adapter's positions include it.
        adapter?.addHeaderView(headerView)
        (findViewCached(R.id.recyclerview) as RecyclerView).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_start_list
    }

    override fun initData() {

    }

    /**
     * Returns the view for resId, looking it up once and reusing the cached result on later calls;
     * a missing id returns null.
     */
    fun findViewCached(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * 设置自启adapter
     *
     */
    inner class AutoStartAdapter(data: List<MultiItemEntity> = ArrayList()) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            // Every row uses the single type returned by getRowType. AppData.getItemType and the
            // branch in convert must return that same value, or rows find no layout.
            addItemType(getRowType(), R.layout.item_dangerous_permissions)
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            when (item?.itemType) {
                // Only items whose type equals getRowType are bound; every AppData returns that
                // value, so each app row reaches this branch.
                getRowType() -> {
                    var appData = item as AppData
                    if (ObjectUtils.isEmpty(appData)) {
                        return
                    }
                    // 应用图标
                    var ivIcon = helper?.getView<ImageView>(R.id.iv_icon)
                    appData.icon?.let { array ->
                        GlideUtils.loadImage(
                            this@SolraFenAutoStartListAct,
                            BitmapUtil.bytesToBitmap(
                                array,
                                Constants.APP_ICON_SIZE,
                                Constants.APP_ICON_SIZE
                            ),
                            ivIcon
                        )
                    }
                    // 应用名称
                    helper?.setText(R.id.tv_title, appData.name)
                    // 敏感权限数量Header
                    when {
                        // Auto-start rows show the header with permissionIndex plus one, so an
                        // index of 2 is shown as "3".
                        appData.sensitive -> {
                            helper?.setVisible(R.id.rl_header, true)
                            helper?.setText(
                                R.id.tv_header_title, getApplicationContext()
                                    .getString(
                                        R.string.SensitivePermissions_Items2,
                                        (appData.permissionIndex + 1).toString()
                                    )
                            )
                        }
                        else -> {
                            // Permission-mode rows hide the header; the text is still set, using
                            // the raw permissionIndex.
                            helper?.setVisible(R.id.rl_header, false)
                            helper?.setText(
                                R.id.tv_header_title, getApplicationContext()
                                    .getString(
                                        R.string.SensitivePermissions_Items2,
                                        appData.permissionIndex.toString()
                                    )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * One list row: package name, label, PNG icon bytes, permission index, and whether it came
     * from the auto-start list.
     */
    private inner class AppData(
        var packageName: String,
        var name: String,
        var icon: ByteArray?,
        var permissionIndex: Int,
        var sensitive: Boolean
    ) : MultiItemEntity {

        /**
         * Delegates to the activity so every row reports the one type registered in the adapter's
         * init.
         */
        override fun getItemType(): Int {
            return getRowType()
        }
    }
}
