/*
 * Runs a battery-app scan on an IO thread while a 30 ms timer fills a progress gauge from 0 to
 * 100, then shows the found apps as a three-column selectable grid or sends them straight on to
 * the optimizing screen. The scan result is held until the gauge reaches 100 and the interrupt
 * dialog is closed; both conditions are volatile flags shared between the timer thread, the IO
 * thread and the main thread. Selection lives in selectedMap, keyed by package name, and is read
 * by the adapter, the select-all row, the accelerate button and startOptimizing. An empty scan
 * skips straight to the detail screen.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.pin

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.android.skyunion.ad.command.ADLoadSuccessCommand
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.CommonAnimator
import com.solrafen.cleanfree.ramclean.freeram.constants.Constants
import com.solrafen.cleanfree.ramclean.freeram.data.AccelerateManager
import com.solrafen.cleanfree.ramclean.freeram.data.CloseALLAccelerate
import com.solrafen.cleanfree.ramclean.freeram.data.PhoneStatusManager
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.BatterySaveListModel
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.LogUtil
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteConfigUtils
import com.solrafen.cleanfree.ramclean.freeram.util.extension.dismissDialogSafely
import com.solrafen.cleanfree.ramclean.freeram.util.getCpuWarmTemp
import com.solrafen.cleanfree.ramclean.freeram.util.getMissingPermissions
import com.solrafen.cleanfree.ramclean.freeram.util.isFastDoubleClick
import com.solrafen.cleanfree.ramclean.freeram.util.isIgnoredApp
import com.solrafen.cleanfree.ramclean.freeram.util.scanBatteryApps
import com.solrafen.cleanfree.ramclean.freeram.util.setLastClickTime
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.SPHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_battery_scan_and_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SolraFenPinScanAct : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_battery_scan_and_list
    }

    /**
     * Read once in initData, shown as text, passed through the result pair as a string and turned
     * back into an int for updateStatusColor.
     */
    private var cpuTemp: Int = 0
    /**
     * Gauge value from 0 to 100, raised only by the timer thread, one step per tick.
     */
    private var animProgress: Int = 0
    /**
     * Set in initView when getMissingPermissions returns nothing; it chooses between showing the
     * list and optimizing at once, and it gates the insert ad.
     */
    private var permissionsGranted: Boolean = false
    /**
     * Internal so SolraFenPinScanAdLoadedConsumer can read it; cleared when the scan result is
     * skipped because acceleration is disabled.
     */
    internal var adLoaded: Boolean = false

    /**
     * Set inside the posted runnable in tryShowInsertAd, after which later calls return early
     * instead of asking for a second insert ad.
     */
    @Volatile
    private var adInserting: Boolean = false

    /**
     * Written by the timer thread and the scan thread, and read by the scan thread's wait loop and
     * by onBackPressed, so it is volatile; once true, back press leaves the screen instead of
     * opening the dialog.
     */
    @Volatile
    private var animationComplete: Boolean = false
    private var timer: Timer? = null
    private var appsAdapter: AppsAdapter? = null

    private var interruptDialog: CommonDialog? = null

    /**
     * False only between a back press that opens the interrupt dialog and that dialog's cancel
     * callback; while false, both the timer and the result wait stand still.
     */
    @Volatile
    private var dialogClosed: Boolean = true

    /**
     * Every package shown in the grid needs an entry here before the grid binds, because the
     * adapter and the sort read it with !!; showScanResult fills it.
     */
    private val selectedMap = HashMap<String, Boolean>()
    /**
     * The same list instance is given to AppsAdapter, so changes to it show only after a notify
     * call.
     */
    private val appList = ArrayList<AppInfoDataSource>()

    private fun goToDetail() {
        startActivity(Intent(this, SolraFenPinDetail2Act::class.java))
        finish()
    }

    /**
     * Confirm finishes the screen; cancel sets dialogClosed back to true, which resumes the gauge
     * timer and releases the scan result waiting in initData.
     */
    private fun setupInterruptDialog() {
        interruptDialog = CommonDialog()
        interruptDialog?.setContent(R.string.InterruptScanCheckContent)
            ?.setConfirmText(R.string.InterruptScan)
            ?.setCancelText(R.string.Cancel)
        interruptDialog?.setOnBtnCallBack(object : CommonDialog.OnBtnCallBack {
            override fun onCancel(data: Int?) {
                dialogClosed = true
            }

            override fun onConfirm(data: Int?) {
                finish()
            }

        })
    }

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    private fun updateAccelerateButton() {
        // Counts only true entries; for example, with 5 apps and all 5 true the select-all box is
        // checked, while with 4 true it is cleared.
        val selectCount = selectedMap.entries.count { it.value }
        if (selectCount == 0) {
            btnAccelerate?.background = ContextCompat.getDrawable(this, R.drawable.bg_button_clean_disable)
            btnAccelerate?.isClickable = false
            cb_choose?.isChecked = false
        } else {
            btnAccelerate?.background = ContextCompat.getDrawable(this, R.drawable.bg_button_clean)
            btnAccelerate?.isClickable = true
            cb_choose?.isChecked = selectCount == appList.size
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun showScanResult() {
        trackEvent("Battry_ScanningResult_Show")
        // Every app with a non-empty package starts selected.
        appList.forEach {
            val pkg = it.packageName
            if (pkg == null || pkg.isEmpty()) {
                return@forEach
            }
            selectedMap[pkg] = true
        }
        val whiteList = Constants.HOT_SOCIAL.toList()
        //默认选择规则，黑名单不选中，在线配置的黑名单不选中，后台黑名单选中
        val blackList = SPHelper.getInstance().getObject("battery_save_black_list", BatterySaveListModel::class.java)
        // Apps in Constants.HOT_SOCIAL or ignored by isIgnoredApp are cleared first, then any
        // package in the stored blacklist is set again, so a blacklist entry wins over the first
        // rule.
        selectedMap.forEach {
            if (whiteList.contains(it.key) || isIgnoredApp(this, it.key)) {
                selectedMap[it.key] = false
            }
            if (blackList?.data != null && blackList.data.isNotEmpty()) {//后台黑名单
                if (blackList.data.contains(it.key)) {
                    selectedMap[it.key] = true
                }
            }
        }
        // 排序
        appList.sortWith(Comparator { o1, o2 ->
            val selected1 = selectedMap[o1.packageName]!!
            val selected2 = selectedMap[o2.packageName]!!

            return@Comparator when {
                selected1 == selected2 -> 0
                selected1 && !selected2 -> -1
                else -> 1
            }

        })
        // The count shown is every found app, not only the selected ones.
        tv_found_amount?.text =
            getString(R.string.PowerSaving_Found_Amount, appList.size)
        updateAccelerateButton()
        animateAppList()
    }

    /**
     * Loads the slide-in layout animation, rebinds every row and schedules the animation so the
     * rows slide in together; after 200 ms it moves focus to the found-amount row unless the
     * screen is finishing.
     */
    private fun animateAppList() {
        val controller =
            AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.layout_animation_from_right_accelerate)

        rvApps?.layoutAnimation = controller
        rvApps?.adapter?.notifyDataSetChanged()
        rvApps?.scheduleLayoutAnimation()
        rl_found_amount?.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            rl_found_amount?.requestFocus()
        }, 200)
    }

    /**
     * Called from the timer thread once the gauge completes. The ad is requested only when
     * acceleration is enabled, permissions were granted, no ad is in progress and remote config
     * allows it; the request is handed to BaseApp.post.
     */
    private fun tryShowInsertAd() {
        if (isFastDoubleClick()) {
            return
        }
        if (AccelerateManager.isEnabled()) {
            if (permissionsGranted) {
                if (adInserting) {
                    return
                }
                if (RemoteConfigUtils.isPowerSaveInsertAdEnabled()) {
                    BaseApp.post(Runnable {
                        adInserting = true
                        showInsertAd("PowerSave_List_Insert", this@SolraFenPinScanAct)
                    })
                }
            }
        }
    }

    internal fun updateAdVisibility() {
        // The ad slot is currently always hidden.
        val adReady = false
        if (adReady) {
            ly_ad?.visibility = View.VISIBLE
        } else {
            ly_ad?.visibility = View.GONE
        }
    }

    /**
     * The timer starts immediately and ticks every 30 ms, raising progress by 1, so 0 to 100 takes
     * about 3000 ms. Ticks do nothing while dialogClosed is false, which pauses the gauge while
     * the interrupt dialog is open.
     */
    private fun startProgressTimer() {
        try {
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    @SuppressLint("StringFormatMatches")
                    override fun run() {
                        if (isFinishing) {
                            return
                        }
                        if (!dialogClosed) {
                            return
                        }
                        // On the first tick that finds progress at 100, the completion flag flips
                        // once and the insert ad is tried; later ticks at 100 do nothing until the
                        // timer is cancelled.
                        if (!animationComplete && animProgress == 100) {
                            LogUtil.log(TAG, "animateComplete为true")
                            animationComplete = true
                            tryShowInsertAd()
                        } else if (animProgress < 100) {
                            animProgress++
                            runOnUiThread(Runnable {
                                if (isFinishing) {
                                    return@Runnable
                                }
                                try {
                                    vgCpuScan?.setProgress(animProgress.toFloat())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            })
                        }
                    }
                }, 0, 30)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
    }

    /**
     * Checks the low limit first, then 50. For example, 60 is high. If getCpuWarmTemp() is 50 or
     * more, the middle colours are never used.
     */
    private fun updateStatusColor(progress: Int) {
        when {
            progress <= getCpuWarmTemp() -> {
                statusBarView?.setBackgroundColor(ContextCompat.getColor(this, R.color.accelarate_detail_low_start))
                titleBar?.setBackgroundColorResource(R.color.accelarate_detail_low_start)
                vgStatus?.background = ContextCompat.getDrawable(this, R.drawable.bg_accelerate_detail_low)
            }
            progress <= 50 -> {
                statusBarView?.setBackgroundColor(ContextCompat.getColor(this, R.color.accelarate_detail_middle_start))
                titleBar?.setBackgroundColorResource(R.color.accelarate_detail_middle_start)
                vgStatus?.background = ContextCompat.getDrawable(this, R.drawable.bg_accelerate_detail_middle)
            }
            else -> {
                statusBarView?.setBackgroundColor(ContextCompat.getColor(this, R.color.accelarate_detail_high_start))
                titleBar?.setBackgroundColorResource(R.color.accelarate_detail_high_start)
                vgStatus?.background = ContextCompat.getDrawable(this, R.drawable.bg_accelerate_detail_high)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("Battry_Scanning_Show")
        initStatusBar()
        statusBarView?.setBackgroundColor(ContextCompat.getColor(this, R.color.gradient_blue_start))
        titleBar?.setBackgroundColorResource(R.color.gradient_blue_start)
        titleBar?.setSubPageTitle(R.string.PowerSaving_Smart_Mode)
        setupInterruptDialog()
        // The adapter is bound to the still-empty appList before any data arrives; showScanResult
        // fills the list later.
        appsAdapter = AppsAdapter(appList)
        rvApps?.adapter = appsAdapter
        rvApps?.layoutManager = GridLayoutManager(this, 3)
        rvApps?.itemAnimator = CommonAnimator()
        // Computed before the timer starts, because the timer's completion path reads this flag
        // through tryShowInsertAd.
        permissionsGranted = getMissingPermissions(this).isEmpty()
        if (!permissionsGranted) {
            trackEvent("PowerSave_PermSkip_Scanning_Show")
        }
        vgCpuScan?.setPermissionGranted(permissionsGranted)
        startProgressTimer()
    }

    override fun initData() {
        LogUtil.log(TAG, "100000调用")
        cpuTemp = PhoneStatusManager.cpuTemperature
        tvCpuTemp?.text = cpuTemp.toString()
        appList.clear()
        // The guard keeps a second initData call from registering twice; releaseResources
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (SPHelper.getInstance().getBoolean("is_first_to_battery", true)) {
            SPHelper.getInstance().putBoolean("is_first_to_battery", false)
        }
        Observable.create(ObservableOnSubscribe<Pair<ArrayList<AppInfoDataSource>, String>> { emitter ->
            LogUtil.log(TAG, "00调用")
            // mHandler goes to the scan so each package being scanned can be shown on the gauge
            // from the main thread.
            val list = scanBatteryApps(this, mHandler)
            // An empty scan cancels the timer, marks the animation done and opens the detail
            // screen from this IO thread; no onNext is emitted, only onComplete.
            if (list.isEmpty()) {
                timer?.cancel()
                animationComplete = true
                startActivity(Intent(this, SolraFenPinDetail2Act::class.java))
                finish()
            } else {
                LogUtil.log(TAG, "onNext调用")
                emitter.onNext(Pair(list, cpuTemp.toString()))
            }
            emitter.onComplete()
        }).doOnNext(Consumer {
            // Holds each result until the gauge has reached 100 and the interrupt dialog is
            // closed, or until the screen is finishing or destroyed.
            while (!isFinishing && !isDestroyed && (!dialogClosed || !animationComplete)) {
                //等待扫描动画结束
            }
        }).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Pair<ArrayList<AppInfoDataSource>, String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                // Takes one of three paths: show the list when acceleration is enabled and
                // permissions are granted, go to optimizing when permissions are missing, or skip
                // when acceleration is disabled.
                override fun onNext(pair: Pair<ArrayList<AppInfoDataSource>, String>) {
                    if (isFinishing) {
                        return
                    }
                    if (AccelerateManager.isEnabled()) {
                        if (permissionsGranted) {
                            LogUtil.log(TAG, "获取数据结束")
                            // The timer is stopped and the gauge is pinned at 100 before the list
                            // is filled, so no later tick can redraw it.
                            timer?.cancel()
                            vgCpuScan?.setProgress(100f)
                            appList.addAll(pair.first)
                            showScanResult()
                            // The second value is cpuTemp as text; for example, 45 becomes "45"
                            // here and then 45 again for the colour choice.
                            updateStatusColor(pair.second.toFloat().roundToInt())
                            updateAdVisibility()
                        } else {
                            // Without permissions the list is not shown; every scanned app goes to
                            // optimizing, with an insert ad requested.
                            startOptimizing(pair.first, true)
                        }
                    } else {
                        adLoaded = false
                        onScanSkipped()
                    }
                }
            })
    }

    private fun onScanSkipped() {
    }

    override fun initListener() {
        btnAccelerate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Fast repeated clicks are dropped by CommonUtil.isFastClick.
                if (CommonUtil.isFastClick()) {
                    return
                }
                trackEvent("Battry_ScanningResult_OneClick_Click")
                // With no argument, startOptimizing builds the list from selectedMap.
                startOptimizing()
            }
        })
        rl_found_amount?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (CommonUtil.isFastClick()) {
                    return
                }
                // Applies the inverse of the checkbox to every app; for example, with 3 of 5
                // selected the box is clear, so all 5 become selected.
                val select = !(cb_choose?.isChecked ?: false)
                appList.forEach {
                    selectedMap[it.packageName!!] = select
                }
                appsAdapter?.notifyDataSetChanged()
                cb_choose?.isChecked = select
                updateAccelerateButton()
            }
        })
    }

    override fun initOther() {

    }

    override fun registerRxBus() {
        // Each ad-load success event goes to SolraFenPinScanAdLoadedConsumer and errors go to
        // SolraFenPinScanAdErrorConsumer; bindToLifecycle ends the subscription with the screen.
        RxBus.getDefault().toObservable(ADLoadSuccessCommand::class.java).compose(bindToLifecycle())
            .subscribe(SolraFenPinScanAdLoadedConsumer(this), SolraFenPinScanAdErrorConsumer)
    }

    override fun onTitleBackClick() {
        super.onTitleBackClick()
        startActivity(Intent(this@SolraFenPinScanAct, MainSolraFenActivity::class.java))
    }

    /**
     * Resets the last click time so the next click is not throttled by the earlier one.
     */
    override fun onBackPressed() {
        setLastClickTime(0)
        // A second back press while the dialog is visible, or any back press after the gauge
        // completes, returns to the main screen; otherwise the dialog opens and dialogClosed
        // pauses the timer and the result wait.
        if ((interruptDialog?.isVisible == true) || animationComplete) {
            startActivity(Intent(this@SolraFenPinScanAct, MainSolraFenActivity::class.java))
            super.onBackPressed()
        } else {
            if (!isFinishing) {
                interruptDialog?.show(supportFragmentManager, TAG)
            }
            dialogClosed = false
        }
    }

    /**
     * Any CloseALLAccelerate event closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClose(close: CloseALLAccelerate) {
        finish()
    }

    /**
     * Cleanup happens only when the screen is finishing: the dialog is dismissed, the timer is
     * stopped, the gauge is released and pending scan messages are dropped so none reach the
     * released gauge.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            dismissDialogSafely(interruptDialog)
            timer?.cancel()
            timer?.purge()
            vgCpuScan?.release()
            try {
                mHandler.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun releaseResources() {
        timer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The parameter shadows the field. When it is null, the field's apps are used and any app
     * whose entry is not false is included, which also takes in apps with no entry. The chosen
     * list goes through IntentModel, and needAd becomes the need_insert_ad extra.
     */
    private fun startOptimizing(appList: ArrayList<AppInfoDataSource>? = null, needAd: Boolean = false) {
        setLastClickTime(0)
        SPHelper.getInstance().putBoolean("is_execute_battery_optimizing", true)
        AccelerateManager.onOptimizeStart()
        val optimizeList = ArrayList<AppInfoDataSource>()
        if (appList != null) {
            optimizeList.addAll(appList)
        } else {
            this.appList.forEach {
                val result = selectedMap[it.packageName]
                if (result != false) {
                    optimizeList.add(it)
                }
            }
        }
        IntentModel.setBatteryApps(optimizeList)
        val intent = Intent(this, SolraFenPinOptimizAct::class.java)
        intent.putExtra("need_insert_ad", needAd)
        startActivity(intent)
        finish()
    }

    /**
     * Inner class so that row binding and the row toggle can read and change the activity's
     * selectedMap.
     */
    private inner class AppsAdapter(data: List<AppInfoDataSource>) :
        BaseQuickAdapter<AppInfoDataSource, BaseViewHolder>(R.layout.item_battery_app, data) {

        override fun convert(holder: BaseViewHolder?, item: AppInfoDataSource?) {
            try {
                // Rows for apps with an empty package keep whatever they showed before.
                if (TextUtils.isEmpty(item?.packageName)) {
                    return
                }
                holder?.apply {
                    setText(R.id.appName, item?.appName)
                    setImageDrawable(
                        R.id.appIcon,
                        AppInstallReceiver.getAppIcon(item?.packageName)
                    )
                    val whiteList = Constants.HOT_SOCIAL.toList()
                    val vgChoose: ImageView? = holder?.getView(R.id.vgChoose)
                    item?.let {
                        // A whitelisted row is set to unchosen here, but the selectedMap branch
                        // below overwrites the icon either way.
                        if (whiteList.contains(it.packageName)) {//加入白名单的应用不选中
                            vgChoose?.setImageResource(R.drawable.ic_un_choose)
                        }
                        val selected = selectedMap[item.packageName]!!
                        if (selected) {
                            vgChoose?.setImageResource(R.drawable.ic_choose)
                        } else {
                            vgChoose?.setImageResource(R.drawable.ic_un_choose)
                        }
                        // Tapping a row's mark flips its entry, refreshes the accelerate button
                        // and select-all box, and rebinds only that row.
                        vgChoose?.setOnClickListener {
                            selectedMap[item.packageName!!] = !selectedMap[item.packageName!!]!!
                            updateAccelerateButton()
                            notifyItemChanged(holder!!.adapterPosition)
                        }

                    } ?: throw NullPointerException()
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Holds an app's name and package; the package is the key into selectedMap and the value shown
     * on each row.
     */
    class AppInfoDataSource : Serializable {
        var appName: String? = null
        var packageName: String? = null
    }

    /**
     * Runs on the main looper; the scan posts messages whose data bundle carries a "package"
     * value, which the gauge shows as the app being scanned.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            if (isFinishing) {
                return
            }
            if (null == msg) {
                return
            }
            val bundle = msg.data ?: return
            if (ObjectUtils.isNotEmpty(bundle.get("package"))) {
                vgCpuScan?.showScanningApp(bundle.get("package").toString())
            }

        }
    }
}
