/*
 * Shows the result of a game boost and lets the user open the game. initData reads the game from
 * the intent and finishes if it or its package name is missing; otherwise it fills in the name and
 * an 80 dp icon. The confirm button refreshes the widget, opens the game and finishes 300 ms
 * later. That delayed finish is posted on a main-thread handler, whose pending callbacks onStop
 * clears when the activity is finishing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel
import com.solrafen.cleanfree.ramclean.freeram.provider.FunProvider
import com.solrafen.cleanfree.ramclean.freeram.util.FirebaseUtils
import com.solrafen.cleanfree.ramclean.freeram.util.openApp
import com.skyunion.android.base.utils.BitmapUtil
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.GlideUtils

class SolraFenGameAccelelrateResultAct : BaseActivity() {
    private var game: GameModel? = null
    private var handler: Handler? = Handler(Looper.getMainLooper())

    private fun refreshWidget() {
        try {
            // setClass makes the broadcast explicit so it reaches FunProvider directly; any
            // failure is caught and only printed, so the game is still opened.
            val refreshWidgetIntent = Intent("android.appwidget.action.APPWIDGET_REFRESH")
            refreshWidgetIntent.setClass(applicationContext, FunProvider::class.java)
            sendBroadcast(refreshWidgetIntent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    override fun initData() {
        game = intent.getParcelableExtra("key_game")
        if (game == null || game?.packageName.isNullOrEmpty()) {
            finish()
            return
        }
        game?.let {
            findViewById<TextView>(R.id.tvAppName)?.text = it.appName
            try {
                // The icon bytes are decoded to a square 80 dp bitmap; if decoding fails, the
                // error is printed and the image view is left unchanged.
                val width = DeviceUtils.dp2px(80f)
                val height = width
                it.icon?.let { icon ->
                    val bitmap = BitmapUtil.bytesToBitmap(icon, width, height)
                    GlideUtils.loadImage(this, bitmap, findViewById<ImageView>(R.id.ivIcon))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    override fun initView(bundle: Bundle?) {
        initTitleBar()
        statusBarView?.setBackgroundColor(ContextCompat.getColor(this, R.color.title_gradient_blue))
        titleBar?.setBackgroundColorResource(R.color.title_gradient_blue)
        titleBar?.setSubPageTitle(R.string.GameAcceleration_Name)
        FirebaseUtils.logPage()
        trackEvent("GameAcceleration_Finish_Show")
    }

    override fun loadData() {
    }

    override fun initListener() {
        findViewById<Button>(R.id.btnConfirm)?.setOnClickListener {
            // Taps that isFastClick reports as too quick are ignored, so the game is not opened
            // twice.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("GameAcceleration_Finish_LaunchGame_Click")
            refreshWidget()
            openApp(this, game?.packageName, 1)
            // finish is delayed 300 ms after the game is opened; the isFinishing check skips it if
            // the screen is already closing.
            handler?.postDelayed({
                if (!isFinishing) {
                    finish()
                }
            }, 300)
        }
    }

    override fun onStop() {
        super.onStop()
        // The pending finish is dropped only when the activity is finishing; a plain stop leaves
        // it queued, so the delayed finish still runs.
        if (isFinishing) {
            try {
                handler?.removeCallbacksAndMessages(null)
            } catch (e: Throwable) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_accelerate_result_layout
    }
}
