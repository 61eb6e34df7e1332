/*
 * Plays a game-boost animation and then launches the chosen game. initData reads the game from the
 * intent and finishes at once if it or its package name is missing. Otherwise it starts the
 * ripple, the rocket shake, the circle rotation and a 30 ms progress counter. It also starts a
 * chain of three one-second steps, each swapping a spinner for a tick and posting the next step on
 * the shared main-thread handler. The last step waits 500 ms more, then records the open time,
 * launches the game, shows an ad and finishes. onStop (only when finishing) and onDestroy cancel
 * the counter, the rotation and any pending handler steps.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.boostgame

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.skyunion.baseui.BaseActivity
import com.phonecooler.junk.DisplayUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.GameDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.GameModel
import com.solrafen.cleanfree.ramclean.freeram.util.getSpecialPackages
import com.solrafen.cleanfree.ramclean.freeram.util.handleVip
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil
import com.solrafen.cleanfree.ramclean.freeram.util.FirebaseUtils
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.solrafen.cleanfree.ramclean.freeram.widget.ObjectRippleView
import com.skyunion.android.base.utils.DeviceUtils
import com.skyunion.android.base.utils.ObjectUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SolraFenGameAccelelrateAnimalAct : BaseActivity() {
    /**
     * Subscription of the progress counter; cancelTimer disposes it and sets it to null, so a
     * second call does nothing.
     */
    private var progressDisposable: Disposable? = null
    private var game: GameModel? = null
    /**
     * Entry-point code read from the intent; it selects which launch event is tracked.
     */
    private var fromType: Int? = null
    private var rocketAnimation: TranslateAnimation? = null
    private var circleAnimator: ObjectAnimator? = null
    /**
     * Bound to the main looper, so every step it posts runs on the UI thread; the lifecycle
     * methods clear all its pending callbacks in one call.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    private fun cancelTimer() {
        progressDisposable?.dispose()
        progressDisposable = null
    }

    private fun startProgressAnimation() {
        val objectRippleView = findViewById<ObjectRippleView>(R.id.object_rippleview)
        objectRippleView?.initialRadius = DisplayUtil.dp2px(82f)
        objectRippleView?.color = ContextCompat.getColor(this, R.color.white)
        objectRippleView?.startRipple()
        startRocketShake()
        // The rotation ends at 359 rather than 360 so the last frame of a cycle is not the same
        // pose as the first frame of the next, which avoids a visible pause at each repeat.
        circleAnimator = findViewById<ImageView>(R.id.inside_circle)?.let {
            ObjectAnimator.ofFloat(it, "rotation", 0f, 359f)
        }
        circleAnimator?.repeatCount = ValueAnimator.INFINITE
        circleAnimator?.duration = 2000
        circleAnimator?.interpolator = LinearInterpolator()
        circleAnimator?.start()
        // Shows the tick count as progress until it passes 100
        progressDisposable = Observable.interval(30, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!isFinishing) {
                    // interval emits 0, 1, 2, and so on; the text shows 0 to 100, and tick 101,
                    // about 3 s in (101 × 30 ms), stops the counter with 100 left on screen.
                    if (it > 100) {
                        cancelTimer()
                    } else {
                        findViewById<TextView>(R.id.game_accelerate_progress)?.text = "$it"
                    }
                }
            }, { it.printStackTrace() })
    }

    private fun startRocketShake() {
        // The rocket moves only on the Y axis; with CycleInterpolator(1f) each 1500 ms pass is one
        // sine cycle, so the rocket goes 10 dp down, back, 10 dp up and back to rest.
        rocketAnimation = TranslateAnimation(0f, 0f, 0f, DeviceUtils.dp2px(10f).toFloat())
        rocketAnimation?.interpolator = CycleInterpolator(1f)
        rocketAnimation?.repeatCount = ValueAnimator.INFINITE
        rocketAnimation?.duration = 1500
        findViewById<ImageView>(R.id.rocket)?.startAnimation(rocketAnimation)
    }

    private fun runStepOne() {
        // The steps run in sequence 1 s apart: step one at 1 s, step two at 2 s, step three at 3
        // s, and the launch at 3.5 s after initData.
        handler?.postDelayed({
            // Pending callbacks are removed only when the activity stops while finishing or is
            // destroyed, so each step checks again before touching views or launching.
            if (isFinishing)
                return@postDelayed
            // The handler already runs on the main thread, so runOnUiThread executes this block
            // immediately.
            runOnUiThread {
                if (isFinishing) {
                    return@runOnUiThread
                }
                findViewById<ProgressBar>(R.id.pb_0)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_0)?.visibility = View.VISIBLE
                // Each step schedules the next only after updating its own views, so a step
                // skipped because the activity is finishing ends the chain.
                runStepTwo()
            }
        }, 1000)
    }

    private fun runStepTwo() {
        handler?.postDelayed({
            if (isFinishing)
                return@postDelayed
            runOnUiThread {
                if (isFinishing)
                    return@runOnUiThread
                findViewById<ProgressBar>(R.id.pb_1)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_1)?.visibility = View.VISIBLE
                runStepThree()
            }
        }, 1000)
    }

    private fun runStepThree() {
        handler?.postDelayed({
            if (isFinishing)
                return@postDelayed
            runOnUiThread {
                if (isFinishing)
                    return@runOnUiThread
                findViewById<ProgressBar>(R.id.pb_2)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_2)?.visibility = View.VISIBLE

                if (!isFinishing) {
                    // An extra 500 ms after the last tick before the launch.
                    handler?.postDelayed({
                        if (!isFinishing) {
                            // initData already finishes the activity when the package name is
                            // missing, so this normally holds; when it does not, nothing is
                            // launched and the activity stays open.
                            if (ObjectUtils.isNotEmpty(game?.packageName)) {
                                // fromType defaults to 0 when the extra is absent; any value other
                                // than 0, 1 or 2 tracks no event but still launches the game.
                                when (fromType) {
                                    0 -> {
                                        trackEvent("GameAcceleration_Main_LaunchGame_Done")
                                    }
                                    1 -> {
                                        trackEvent("Widget_GameAcceleration_LaunchGame_Done")
                                    }
                                    2 -> {
                                        trackEvent("HomeBall_GameAcceleration_LaunchGame_Done")
                                    }
                                }
                                // Recording the open time is wrapped in a try so that a database
                                // failure still lets the game launch.
                                try {
                                    game?.let { game->
                                        GameDaoHelper().updateOpenTime(
                                            game.packageName,
                                            System.currentTimeMillis()
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // The game is launched and the ad requested before finish, and
                                // finish also lets onStop run its teardown.
                                IntentUtil.launchGame(this, game)
                                showInsertAd("GameAcc_Acc_Insert", this)
                                finish()
                            }
                        }
                    }, 500)
                }
            }
        }, 1000)
    }

    override fun initData() {
        game = intent.getParcelableExtra("key_game")
        // A missing game ends the screen before any animation or handler step starts.
        if (game == null || game?.packageName.isNullOrEmpty()) {
            finish()
            return
        }
        fromType = intent.getIntExtra("from_type", 0)
        // Games whose package is in the special list get a different rocket image.
        if (getSpecialPackages()?.contains(game?.packageName ?: "") == true) {
            findViewById<ImageView>(R.id.rocket)?.setImageResource(R.drawable.icon_lm)
        }
        startProgressAnimation()
        handleVip(this)
        runStepOne()
    }

    override fun initView(bundle: Bundle?) {
        initTitleBar()
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.title_gradient_blue))
        titleBar.setBackgroundColorResource(R.color.title_gradient_blue)
        titleBar.setSubPageTitle(R.string.GameAcceleration_Name)
        FirebaseUtils.logPage()
    }

    override fun loadData() {
    }

    /**
     * Teardown at stop runs only when finishing. A stop without finishing leaves the counter,
     * animations and pending steps running, so the launch can still fire.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            try {
                rocketAnimation?.cancel()
                circleAnimator?.removeAllListeners()
                circleAnimator?.cancel()
                cancelTimer()
                handler?.removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A destroy without finishing (e.g. rotation) stops this instance's counter, rotation and
     * pending steps, so only the new instance launches the game.
     */
    override fun onDestroy() {
        super.onDestroy()
        circleAnimator?.cancel()
        cancelTimer()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_accelerate_animation_layout
    }

    override fun initListener() {
    }
}
