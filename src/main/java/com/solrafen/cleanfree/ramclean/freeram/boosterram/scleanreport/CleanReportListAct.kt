/*
 * Shows a ranked list of apps with their cache sizes and last-use times, and a total size at the
 * top. initData builds CleanReport rows on an io thread, either from the report data passed in the
 * intent or, when none is passed, from UseReportManager and a fresh cache scan. Back on the main
 * thread it shows either the empty view or the result view. For the result view, fillAdapterData
 * copies the rows into items with an ad row at index 1, and loadUsageReport then fills in lastUsed
 * in the background and asks the adapter to rebind. adapter stays null until initView sets it, and
 * while it is null fillAdapterData fills items but does not hand them to any list view.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scleanreport

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.ad.command.ADLoadSuccessCommand
import com.android.skyunion.baseui.BaseActivity
import com.android.skyunion.baseui.widget.UpdateVipKidView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonAnimator
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonLinearManager
import com.solrafen.cleanfree.ramclean.freeram.constants.TestConstants
import com.solrafen.cleanfree.ramclean.freeram.data.UseReportManager
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.CleanTimeUtil
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils
import com.solrafen.cleanfree.ramclean.freeram.widget.EmptyView
import com.solrafen.cleanfree.ramclean.freeram.widget.UseReportData
import com.solrafen.cleanfree.ramclean.freeram.widget.UseReportView
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class CleanReportListAct : BaseActivity() {

    /**
     * Rows built on the io thread in initData; items holds these same objects, so when
     * loadUsageReport changes lastUsed it only has to notify the adapter, not rebuild the list.
     */
    private val reports = ArrayList<CleanReport>()
    /**
     * What the adapter shows: the reports in rank order with a CleanReportAd at index 1, so three
     * reports give report1, ad, report2, report3.
     */
    private val items = ArrayList<MultiItemEntity>()

    /**
     * Internal so AdLoadedConsumer can refresh the list.
     */
    internal var adapter: CleanReportAdapter? = null

    /**
     * Maps each package to its latest lastTimeUsed within the last 60 days (30 in test mode), then
     * writes either a formatted time or a fallback string into every report.
     */
    private fun loadUsageReport() {
        Observable.just("")
            .observeOn(Schedulers.io())
            .doOnNext(object : Consumer<String> {
                override fun accept(s: String) {
                    val map = HashMap<String, Long>()
                    // Only on API levels above LOLLIPOP; on LOLLIPOP itself the map stays empty
                    // and every report gets the fallback string.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        val usageStatsManager =
                            getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
                        val endTime = System.currentTimeMillis()
                        val stats = usageStatsManager.queryUsageStats(
                            UsageStatsManager.INTERVAL_DAILY,
                            endTime - (if(TestConstants.isTest()) TimeUnit.DAYS.toMillis(30) else TimeUnit.DAYS.toMillis(60)),
                            endTime
                        )
                        for (usageStats in stats) {
                            // If a package appears in several daily buckets, the latest use of
                            // them all is kept.
                            map[usageStats.packageName] = maxOf(usageStats.lastTimeUsed, map[usageStats.packageName] ?: 0L)
                        }
                    }
                    // Every report gets a value: a formatted time when its package has stats,
                    // otherwise the ApplicationReport_Used string.
                    for (cleanReport in reports) {
                        if (map[cleanReport.packageName] != null) {
                            cleanReport.lastUsed = CleanTimeUtil.formatLastUsedTime(
                                this@CleanReportListAct,
                                map[cleanReport.packageName]!!
                            )
                        } else {
                            cleanReport.lastUsed = getString(R.string.ApplicationReport_Used)
                        }
                    }
                }
            })
            //Codeを実行する　スレッド指定
            .observeOn(AndroidSchedulers.mainThread())
            //リソースをライフサイクルに自動で関係させる
            .compose(bindToLifecycle())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                    if (isFinishing) {
                        return
                    }
                    // After fillAdapterData the count is either 0 or at least 2, because any
                    // non-empty list also gets the ad row.
                    if ((adapter?.itemCount ?: 0) > 1) {
                        adapter?.let {
                            val entity = it.getItem(0)
                            // After fillAdapterData item 0 is always a report, so this takes the
                            // else branch and the refresh starts at position 0.
                            if (entity != null && 1 == entity.itemType) {
                                adapter?.notifyItemRangeChanged(1, this@CleanReportListAct.adapter!!.itemCount)
                            } else {
                                adapter?.notifyItemRangeChanged(0, this@CleanReportListAct.adapter!!.itemCount)
                            }
                        } ?: run {
                            adapter?.notifyItemRangeChanged(0, this@CleanReportListAct.adapter!!.itemCount)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Appends to items rather than replacing them, so each report appears once only if this runs
     * once per screen.
     */
    private fun fillAdapterData() {
        items.addAll(reports)
        if (items.size > 0) {
            // Nothing is inserted for an empty list; with a single report the ad becomes the last
            // row.
            items.add(1, CleanReportAd())
        }
        adapter?.setNewData(items)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_list
    }


    override fun initData() {
        showLoading()
        // Both are var because the background block replaces them when no report data was passed
        // in. When report data arrives without a cache size extra, cacheSize stays 0 and the clean
        // button is hidden.
        var cacheSize = intent.getLongExtra("intent_param_app_cache_size", 0)
        var reportData = intent.getSerializableExtra("intent_param_report_data")
        Observable.create(object : ObservableOnSubscribe<Long> {
            override fun subscribe(emitter: ObservableEmitter<Long>) {
                if (reportData == null) {
                    // Fallback path. If getCleanDataList returns null, reportData stays null and
                    // the list comes out empty, but cacheSize still takes the scan's total.
                    val appInfos = UseReportManager.getCleanDataList()
                    val localAppInfos = DeviceUtils.getInstalledAppInfos(this@CleanReportListAct)
                    val cleaner = CleanUtils.getInstance().getAppCache(localAppInfos, false)
                    reportData = if(appInfos != null) UseReportView.buildReportData(cleaner, appInfos, true) else null
                    cacheSize = cleaner.totalSize
                }
                // No report data at all gives an empty list, so the empty view is shown.
                val list = reportData as ArrayList<UseReportData>? ?: ArrayList()
                // The total counts every item's value, including items skipped below for a blank
                // appName. Rank also uses the raw index, so items A, "", C give ranks 1 and 3.
                var size = 0L
                for(item in list) size += item.value
                list.forEachIndexed { index, item ->
                    if (!TextUtils.isEmpty(item.appName)) {
                        val cleanReport = CleanReport()
                        cleanReport.appName = item.appName
                        cleanReport.rank = index + 1
                        // If a step throws, the fields from that step onward keep their defaults.
                        // For example, if getAppIcon fails, packageName is set, icon stays null
                        // and size stays empty. The row is still added.
                        try {
                            cleanReport.packageName = item.packageName
                            cleanReport.icon = AppInstallReceiver.getAppIcon(item.packageName)
                            cleanReport.size = StorageUtil.convertStorage(item.value)
                        } catch (th: Throwable) {
                            th.printStackTrace()
                        }
                        reports.add(cleanReport)
                    }
                }
                // Only the total is emitted; the rows reach the main thread through the shared
                // reports list.
                emitter.onNext(size)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                override fun accept(totalSize: Long) {
                    if (isFinishing) {
                        return
                    }
                    hideLoading()
                    // Locale.ENGLISH keeps a dot as the decimal separator, so 1.25 GB shows as
                    // "1.2" or "1.3" in the value view and the unit goes in its own view.
                    val storageSize = StorageUtil.convertStorageSize(totalSize)
                    findViewById<TextView>(R.id.tvTotalNum)?.run {
                        text = String.format(Locale.ENGLISH, "%.1f", storageSize?.value)
                    }

                    findViewById<TextView>(R.id.tvUnit)?.run {
                        text = storageSize?.unit
                    }


                    // An empty result hides the summary and shows the empty view with its picture
                    // and text.
                    if (reports.size == 0) {
                        trackEvent("CleanRecord_None_Show")
                        findViewById<LinearLayout>(R.id.vgResult)?.run {
                            visibility = View.GONE
                        }
                        findViewById<EmptyView>(R.id.vgEmptyView)?.run {
                            setPicAndTxt(R.drawable.ic_empty_report_list, R.string.PictureCleanup_None)
                        }
                        findViewById<EmptyView>(R.id.vgEmptyView)?.run {
                            visibility = View.VISIBLE
                        }
                    } else {
                      findViewById<EmptyView>(R.id.vgEmptyView)?.run {
                            visibility = View.GONE
                        }

                       findViewById<LinearLayout>(R.id.vgResult)?.run {
                           visibility = View.VISIBLE
                       }

                        // 没有垃圾
                        if (0L == cacheSize) {
                            // 隐藏按钮
                            findViewById<Button>(R.id.btnClean)?.run {
                                visibility = View.GONE
                            }

                           trackEvent("CleanRecord_Result2_Show")
                        } else {
                          trackEvent("CleanRecord_Result1_Show")
                        }
                        // fillAdapterData must run before loadUsageReport, so that there are
                        // adapter rows to refresh when the last-used times arrive.
                        fillAdapterData()
                        loadUsageReport()
                    }
                }
            }, Consumer<Throwable> {
                // On failure only the loading indicator is hidden; neither the empty view nor the
                // result view is switched on.
                it.printStackTrace()
                hideLoading()
            })
    }

    override fun initListener() {
        // The ad-loaded subscription is bound to the lifecycle. Its errors go to
        // ThrowableLogConsumer, so they are logged and not left unhandled.
        findViewById<Button>(R.id.btnClean)?.setOnClickListener(ReportCleanClickListener(this))
        RxBus.getDefault().toObservable(ADLoadSuccessCommand::class.java).compose(bindToLifecycle())
            .subscribe(AdLoadedConsumer(this), ThrowableLogConsumer)
    }


    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("Sum_ApplicationReport_Use")
        // Records that the report screen has been opened.
        SPHelper.getInstance().putBoolean("is_first_to_use_report", false)
        initTitleBar()
        titleBar.setPageRightBtn(this, R.drawable.ic_notification_clean_setting, -1)

        statusBarView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorPercentNum
            )
        )
        titleBar.setBackgroundColorResource(R.color.colorPercentNum)
        titleBar.setSubPageTitle(R.string.ApplicationReport)
        // Bound to items, which only the main thread fills (fillAdapterData, with the ad row), not
        // to reports, which the background thread fills.
        adapter =
            CleanReportAdapter(
                items
            )
        findViewById<RecyclerView>(R.id.rvCleanReport).adapter = adapter
        findViewById<RecyclerView>(R.id.rvCleanReport).layoutManager = CommonLinearManager(this)
        findViewById<RecyclerView>(R.id.rvCleanReport).itemAnimator = CommonAnimator()
    }

    override fun initOther() {
    }

    /**
     * Taps that isFastClick flags are ignored, so a double tap opens the settings screen only
     * once.
     */
    override fun onPageRightBtnClick() {
        if (CommonUtil.isFastClick()) {
            return
        }
        trackEvent("CleanReport_Setting_Click")
        startActivity(Intent(this, CleanReportSettingAct::class.java))
    }

    /**
     * Maps item type 1 to the ad layout and type 0 to the report row layout; each row's
     * getItemType picks the layout.
     */
    inner class CleanReportAdapter(cleanReports: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(cleanReports){


        init {
            addItemType(1, R.layout.item_security_ad)
            addItemType(0, R.layout.item_clean_report)
        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            val itemType = item?.itemType
            if (itemType == null) {
                return
            }

            if (0 == itemType) {
                // In this file only CleanReport returns type 0, so the cast matches the row.
                val report = item as CleanReport
                helper?.setImageDrawable(R.id.imvMainIcon, report.icon)
                helper?.setText(R.id.tvRank, report.rank.toString())
                helper?.setText(R.id.tvAppName, report.appName)
                helper?.setText(R.id.tvAppSize, report.size)
                helper?.setText(R.id.tvLastUsed, report.lastUsed)
            } else if (1 == itemType && null != helper) {
                val vgAd = helper.getView<RelativeLayout>(R.id.vgAd)
                if (vgAd != null) {
                    val vgAd2 = helper.getView<UpdateVipKidView>(R.id.vgAd2)
                    if (vgAd2 != null) {
                        // An ad view that is already visible is left as it is when the row is
                        // rebound.
                        if (vgAd.visibility == View.VISIBLE) {
                            return
                        }
                        // The ad slot is never filled, so it always stays hidden
                        val adObtain = false

                        if (adObtain) {
                            vgAd.visibility = View.VISIBLE
                            vgAd2.visibility = View.VISIBLE
                        } else {
                            vgAd2.visibility = View.GONE
                            vgAd.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds display-ready strings: size is already converted for display, and lastUsed stays empty
     * until loadUsageReport sets it.
     */
    private inner class CleanReport : MultiItemEntity {
        var appName: String = ""
        var packageName: String = ""
        var icon: Drawable? = null
        var lastUsed: String = ""
        var rank: Int = 0
        var size: String = ""

        override fun getItemType(): Int {
            return 0
        }
    }

    /**
     * A marker row with no data; its type 1 selects the ad layout.
     */
    private inner class CleanReportAd : MultiItemEntity {
        override fun getItemType(): Int {
            return 1
        }

    }
}
