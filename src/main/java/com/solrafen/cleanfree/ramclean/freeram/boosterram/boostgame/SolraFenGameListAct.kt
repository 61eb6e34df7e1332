/*
 * Lists installed apps so the user can mark each as a game to accelerate, with choices stored
 * through GameDaoHelper. loadAppList reads the apps on an io thread, orders them using a cached
 * "game_list" and the stored games, then hands them to the adapter on the main thread. Adding or
 * removing a game updates storage, redraws that row, broadcasts a widget refresh to FunProvider
 * and sets RESULT_OK for the caller. The from_type extra, held in a field shared by all instances,
 * decides how leaving behaves: values 1 and 2 go home and finish every activity, and 1 also does
 * so on pause.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.skyunion.baseui.BaseActivity
import com.ralrobex.phonebooster.control.Monitor
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.GameListAdapter
import com.solrafen.cleanfree.ramclean.freeram.adapter.GameListItemListener
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.GameDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.GameListModel
import com.solrafen.cleanfree.ramclean.freeram.provider.FunProvider
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.model.AppInfo
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.ConvertUtils
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.LockUtil
import com.skyunion.android.base.utils.SPHelper

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.comparisons.compareBy
import kotlin.comparisons.compareValues

import kotlinx.android.synthetic.main.activity_game_list_layout.*

class SolraFenGameListAct :
    BaseActivity(), GameListItemListener {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and is reset in onStop when
         * the screen finishes.
         */
        private var fromType: Int? = null
    }

    private var adapter: GameListAdapter? = null
    private var daoHelper: GameDaoHelper? = null

    private fun handleExit() {
        // For 0, null or any other value nothing extra happens and only this screen closes.
        when (fromType) {
            0 -> {

            }
            1 -> {
                LockUtil.backToHome(this)
                BaseApp.getInstance().finishAllActivities()
            }
            2 -> {
                LockUtil.backToHome(this)
                BaseApp.getInstance().finishAllActivities()
            }
        }
    }

    private fun sendWidgetRefresh() {
        try {
            // The explicit class sends the refresh to FunProvider alone, and any failure is only
            // logged.
            var intent = Intent("android.appwidget.action.APPWIDGET_REFRESH")
            intent.setClass(applicationContext, FunProvider::class.java)
            sendBroadcast(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun loadAppList() {
        showLoading()
        Observable.create(ObservableOnSubscribe<MutableList<AppInfo>> { s ->
            synchronized(this) {
                var appList = DeviceUtils.getInstalledAppInfos(applicationContext)
                var gameList = SPHelper.getInstance().getObject("game_list", GameListModel::class.java)?.data
                if (gameList != null && gameList.isNotEmpty()) {
                    // False sorts before true, so apps not yet stored come first, and among them
                    // apps in the cached list lead; for stored game X, listed app Y and other app
                    // Z the order becomes Y, Z, X.
                    appList.sortWith(compareBy({ daoHelper?.hasGame(it?.packageName) }, { !gameList.contains(it.packageName) }))
                } else {
                    // Without a cached list, apps are ordered by stored status alone, and lists of
                    // 0 or 1 items are not sorted.
                    if (appList.size > 1) {
                        appList.sortWith(Comparator { o1, o2 ->
                            compareValues(daoHelper?.hasGame(o1?.packageName), daoHelper?.hasGame(o2?.packageName))
                        })
                    }
                }
                // Emits the whole sorted list as a single item.
                s.onNext(appList)
            }
        }).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                hideLoading()
                adapter?.addAll(it)
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    override fun getLayoutId(): Int {
        // Requests a full-screen ad under this screen's tag as the layout is supplied.
        Monitor.showFullAds(this, "clean_game_list_act")
        return R.layout.activity_game_list_layout
    }

    override fun initData() {
        // A missing extra gives 0 and a null intent gives null, and handleExit treats both as a
        // plain close.
        fromType = intent?.getIntExtra("from_type", 0)
        daoHelper = GameDaoHelper()
        loadAppList()
    }

    override fun initListener() {
    }

    override fun initPresenter() {
    }

    override fun onTitleBackClick() {
        if (CommonUtil.isFastClick()) {
            return
        }
        // Exit handling runs before finish so the home navigation happens first.
        handleExit()
        finish()
    }

    override fun onBackPressed() {
        handleExit()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // With from_type 1, leaving the foreground counts as exiting, so this and every other
        // activity are closed.
        if (fromType != null && 1 == fromType) {
            finish()
            BaseApp.getInstance().finishAllActivities()
        }
    }

    override fun onStop() {
        super.onStop()
        // The shared value is cleared only when the screen is really finishing, so a stopped but
        // live screen keeps its mode.
        if (isFinishing) {
            fromType = null
        }
    }

    override fun onAddGame(position: Int, appInfo: AppInfo?) {
        if (CommonUtil.isFastClick()) {
            return
        }
        trackEvent("GameAcceleration_AddGameList_AddGame_Click")

        addGame(appInfo, position)
    }

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("GameAcceleration_AddGameList_Show")
        initTitleBar()
        titleBar?.setSubPageTitle(R.string.GameAcceleration_AddGame)
        adapter = GameListAdapter(this)
        recyclerview?.setLayoutManager(LinearLayoutManager(this))
        recyclerview?.setAdapter(adapter)
    }

    private fun addGame(appInfo: AppInfo?, position: Int) {

        // The toast is shown before saving, even when saving is skipped below.
        ToastUtils.show(R.string.GameAcceleration_Addame_Ok)

        appInfo?.let { appBean ->
            var bytesData: ByteArray? = null
            try {
                // The icon is stored as PNG bytes, and on any failure the bytes stay null.
                bytesData = ConvertUtils.drawableToBytes(AppInstallReceiver.getAppIcon(appBean.packageName), Bitmap.CompressFormat.PNG)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Without icon bytes nothing is stored, yet the row is still redrawn and the result
            // still set.
            if (bytesData != null) {
                daoHelper?.insertGameModel(
                    GameModel(appBean.packageName, appBean.name, System.currentTimeMillis(), bytesData)
                )
            }
        }
        // Redraws the row so it shows the new stored state.
        adapter?.notifyItemChanged(position)
        sendWidgetRefresh()
        // RESULT_OK tells the caller that the game list may have changed.
        setResult(Activity.RESULT_OK)
    }

    override fun onRemoveGame(position: Int, appInfo: AppInfo?) {
        trackEvent("GameAcceleration_AddGameList_RemoveGame_Click")

        appInfo?.run {
            // Games are deleted by package name, the same key hasGame checks.
            daoHelper?.deleteGame(appInfo.packageName)
        }
        adapter?.notifyItemChanged(position)
        sendWidgetRefresh()
        setResult(Activity.RESULT_OK)
    }
}
