/*
 * Runs a WiFi speed-check screen: initData starts the presenter's delay and speed tests, shows the
 * current SSID and the last speed stored for that SSID, and the WifiSpeedContract.View callbacks
 * push speeds into tv_speed and aniView. When onTestFinished runs, the gauge shrinks, an error or
 * result panel is chosen by a fresh connectivity check, and after 200 ms the retry button and
 * bottom panel slide in. A retry click reverses those animations and restarts both tests only once
 * the button has slid out. The gauge and shake animators are kept in fields so onStop can cancel
 * them when the activity is finishing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.android.skyunion.baseui.BaseActivity
import com.phonecooler.junk.DeviceUtil
import com.phonecooler.junk.DisplayUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.WifiAdmin
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.FileUtils
import com.skyunion.android.base.utils.ObjectUtils
import com.skyunion.android.base.utils.SPHelper
import kotlinx.android.synthetic.main.activity_wifi_speed.*

class SolraFenWifiSpeedAct : BaseActivity(), WifiSpeedContract.View {


    // Created in initData; its SSID is the SPHelper key for both the initial lookup and saveSpeed,
    // so stored speeds are kept per network.
    private var wifiAdmin: WifiAdmin? = null

    // Set in initPresenter; every call goes through ?. so nothing runs if it is absent.
    private var presenter: WifiSpeedContract.Presenter? = null

    // Grows v_aniview's height on retry; held so onStop can cancel it.
    private var heightAnimator: ValueAnimator? = null

    // Scales aniView from 0.8 back to 1 on retry.
    private var scaleUpSet: AnimatorSet? = null

    // Shrinks v_aniview's height when a test finishes.
    private var shrinkAnimator: ValueAnimator? = null

    // Scales aniView from 1 down to 0.8 when a test finishes.
    private var scaleDownSet: AnimatorSet? = null

    // Rotates tv_desc when a retry is tapped while offline.
    private var shakeAnimator: ObjectAnimator? = null

    // Logs the show event and paints the status bar and title bar with the same gradient start
    // colour, so they read as one strip.
    override fun initView(bundle: Bundle?) {
        trackEvent("WiFiSafety_Speed_Show")
        initTitleBar()
        titleBar?.setSubPageTitle(R.string.WiFiSafety_SpeedDetection)
        statusBarView?.setBackgroundColor(ContextCompat.getColor(this, R.color.gradient_blue_start))
        titleBar?.setBackgroundColorResource(R.color.gradient_blue_start)
    }

    override fun getLayoutId() = R.layout.activity_wifi_speed

    // Passes the application context, not the activity, along with this activity as the view.
    override fun initPresenter() {
        presenter = WifiSpeedPresenter(applicationContext, this)
    }

    // The delay test is started first and the speed test last, with the SSID label and stored
    // speed filled in between.
    override fun initData() {
        presenter?.startDelayTest()

        wifiAdmin = WifiAdmin(this)

        // Without WiFi info, the SSID label and speed text keep their layout defaults.
        if (wifiAdmin?.getWifiInfo() != null) {

            var ssid = wifiAdmin?.getSsid() ?: ""
            // An empty SSID and the literal "<unknown ssid>" placeholder are both treated as no
            // name, and the label is removed from layout.
            if (ObjectUtils.isEmpty(ssid) || "<unknown ssid>" == ssid) {
                tv_ssid?.visibility = View.GONE
            } else {
                tv_ssid?.visibility = View.VISIBLE

                tv_ssid?.text = ssid
            }

            // 0L is the default for a missing key, so an unknown network and a stored value of 0
            // or less both show "- -".
            val savedSpeed =
                SPHelper.getInstance().getLong(wifiAdmin?.getSsid(), 0L)
            if (savedSpeed > 0L) {
                showSpeed(savedSpeed)
            } else {
                tv_speed?.text = "- -"
            }
        }


        presenter?.startSpeedTest()
    }

    override fun initListener() {
        btn_again?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Drops taps that CommonUtil reports as too quick, so one tap cannot start two
                // rounds of animations and tests.
                if (CommonUtil.isFastClick()) {
                    return
                }

                // The error panel is visible only when the last finish found no network, so this
                // picks the event for the error retry versus the normal one-more retry.
                if (ll_not_net?.visibility == View.VISIBLE) {
                    trackEvent("WIFISafety_Neterror_Try_Click")
                } else {
                    trackEvent("WIFISafety_TestCompleted_OneMore_Click")
                }

                // Offline, only the description shakes; the gauge, button and panel stay as they
                // are and no test is restarted.
                if (!DeviceUtil.isNetworkConnected(this@SolraFenWifiSpeedAct)) {
                    shakeDescription()
                    return
                }

                // Resets the gauge to zero and pivots at top-centre so scaling keeps the top edge
                // fixed.
                aniView?.let {
                    it.setSpeed(0L)
                    it.pivotX = it.width / 2f
                    it.pivotY = 0f
                    scaleUpSet = AnimatorSet()
                    val scaleXAni = ObjectAnimator.ofFloat(it, View.SCALE_X, 0.8f, 1f)
                    val scaleYAni = ObjectAnimator.ofFloat(it, View.SCALE_Y, 0.8f, 1f)
                    scaleUpSet?.duration = 200L
                    scaleUpSet?.interpolator = DecelerateInterpolator()
                    // Grows from the current height by a quarter, undoing the 0.8 shrink in
                    // onTestFinished: 1000 px shrunk to 800 px comes back as 800 × 1.25 = 1000 px.
                    heightAnimator =
                        ValueAnimator.ofInt(v_aniview.height, (v_aniview.height * 1.25f).toInt())
                    heightAnimator?.duration = 200L
                    heightAnimator?.interpolator = DecelerateInterpolator()
                    heightAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator?) {
                            // Each frame writes the animated height into the layout params and
                            // reassigns them so the view is laid out again at that height.
                            var layoutParams = v_aniview.layoutParams
                            layoutParams.height =
                                animation?.getAnimatedValue().toString().toInt()
                            v_aniview.layoutParams = layoutParams
                        }
                    })
                    heightAnimator?.start()
                    // Both axes scale together over the set's 200 ms with the decelerate curve.
                    scaleUpSet?.play(scaleXAni)?.with(scaleYAni)
                    scaleUpSet?.start()

                    tv_desc?.setTextColor(
                        ContextCompat.getColor(
                            this@SolraFenWifiSpeedAct,
                            R.color.t5
                        )
                    )
                    tv_desc?.setText(R.string.WIFIsafety_DownloadSpeeding)
                    // The 200 ms delay matches the grow animations, so the button and panel leave
                    // after the gauge has regrown; runOnUiThread moves the work to the main thread
                    // whatever thread runs the delayed task, and isFinishing is checked on both
                    // sides of that hop.
                    BaseApp.postDelayed(object : Runnable {
                        override fun run() {
                            if (isFinishing) {
                                return
                            }
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    if (isFinishing) {
                                        return
                                    }

                                    btn_again?.visibility = View.VISIBLE
                                    // Forces the fully shown start state before sliding the button
                                    // down by its own height while fading 1 → 0.
                                    btn_again?.alpha = 1f
                                    val btnAnimator = ObjectAnimator.ofPropertyValuesHolder(
                                        btn_again,
                                        PropertyValuesHolder.ofFloat(
                                            "translationY",
                                            0f,
                                            btn_again.height.toFloat()
                                        ),
                                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
                                    )
                                    btnAnimator?.addListener(object : Animator.AnimatorListener {

                                        override fun onAnimationRepeat(animation: Animator) {}

                                        // Tests restart only here, after the 200 ms delay plus the
                                        // 200 ms slide-out, so the new run begins with the button
                                        // gone.
                                        override fun onAnimationEnd(animation: Animator) {

                                            // The delay test is started before the speed test, in
                                            // the same order as in initData.
                                            presenter?.startDelayTest()

                                            presenter?.startSpeedTest()
                                            // INVISIBLE rather than GONE keeps the button laid
                                            // out, so btn_again.height still gives a real slide
                                            // distance for the reveal in onTestFinished.
                                            btn_again?.visibility = View.INVISIBLE
                                        }

                                        override fun onAnimationCancel(animation: Animator) {}

                                        override fun onAnimationStart(animation: Animator) {}
                                    })
                                    btnAnimator?.interpolator = LinearInterpolator()
                                    btnAnimator?.duration = 200L
                                    btnAnimator?.start()

                                    rl_bom?.visibility = View.VISIBLE
                                    rl_bom?.alpha = 1f
                                    // The panel slides down 85 dp while fading out, the reverse of
                                    // its reveal.
                                    val bomAnimator = ObjectAnimator.ofPropertyValuesHolder(
                                        rl_bom,
                                        PropertyValuesHolder.ofFloat(
                                            "translationY",
                                            0f,
                                            DisplayUtil.dp2px(85f).toFloat()
                                        ),
                                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
                                    )
                                    bomAnimator?.addListener(object : Animator.AnimatorListener {

                                        override fun onAnimationRepeat(animation: Animator) {}

                                        override fun onAnimationEnd(animation: Animator) {
                                            rl_bom?.visibility = View.INVISIBLE
                                        }

                                        override fun onAnimationCancel(animation: Animator) {}

                                        override fun onAnimationStart(animation: Animator) {}
                                    })
                                    bomAnimator?.interpolator = LinearInterpolator()
                                    bomAnimator?.duration = 200L
                                    bomAnimator?.start()
                                }
                            })
                        }
                    }, 200L)
                }
            }
        })
    }

    // Bails out early if finishing, then does all view work on the main thread; the shrink, panel
    // choice and delayed reveal follow in that order.
    override fun onTestFinished() {
        if (isFinishing) {
            return
        }
        this.runOnUiThread(object : Runnable {
            override fun run() {
                if (isFinishing) {
                    return
                }
                // Pivot at top-centre so the 1 → 0.8 scale keeps the top edge in place, matching
                // the retry animation.
                aniView?.let {
                    it.pivotX = it.width / 2f
                    it.pivotY = 0f
                    scaleDownSet = AnimatorSet()
                    val scaleXAni = ObjectAnimator.ofFloat(it, View.SCALE_X, 1f, 0.8f)
                    val scaleYAni = ObjectAnimator.ofFloat(it, View.SCALE_Y, 1f, 0.8f)
                    scaleDownSet?.duration = 200L
                    scaleDownSet?.interpolator = DecelerateInterpolator()
                    // Starts from a fixed 252.3 dp, not the current height, and ends at 80% of it
                    // after truncation to an int; e.g. 1000 px goes to 800 px.
                    shrinkAnimator = ValueAnimator.ofInt(
                        DisplayUtil.dp2px(252.3f),
                        (DisplayUtil.dp2px(252.3f) * 0.8f).toInt()
                    )
                    shrinkAnimator?.duration = 200L
                    shrinkAnimator?.interpolator = DecelerateInterpolator()
                    shrinkAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator?) {
                            var layoutParams = v_aniview.layoutParams
                            layoutParams.height =
                                animation?.getAnimatedValue().toString().toInt()
                            v_aniview.layoutParams = layoutParams
                        }
                    })
                    shrinkAnimator?.start()
                    scaleDownSet?.play(scaleXAni)?.with(scaleYAni)
                    scaleDownSet?.start()

                    // Connectivity is checked again here rather than taken from the test, and
                    // decides between the error panel and the result panel.
                    if (!DeviceUtil.isNetworkConnected(this@SolraFenWifiSpeedAct)) {
                        ll_not_net?.visibility = View.VISIBLE
                        ll_speed_bom?.visibility = View.GONE

                        tv_desc?.setTextColor(
                            ContextCompat.getColor(
                                this@SolraFenWifiSpeedAct,
                                R.color.net_error
                            )
                        )
                        tv_desc?.setText(R.string.GameAcceleration_Exception)

                        // Zeroes the speed text and gauge through the posted showSpeed;
                        // setSpeed(0L) below also zeroes the gauge right away.
                        showSpeed(0L)

                        it.setSpeed(0L)
                        trackEvent("WIFISafety_Neterror_Show")
                    } else {
                        ll_not_net?.visibility = View.GONE
                        ll_speed_bom?.visibility = View.VISIBLE

                        // Shows the presenter's delay with a " ms" suffix.
                        tv_delay?.let {
                            it.setText(StringBuilder().append(presenter?.getDelay()).append(" ms  ").toString())
                        }
                        // Copies the current speed number and unit into the bottom panel, e.g.
                        // "12.34" and "MB/s" give "12.34MB/s".
                        tv_speed_bom?.let {
                            it.setText(tv_speed?.text?.toString() + tv_speed_postfix?.text?.toString())
                        }

                        tv_desc?.setTextColor(
                            ContextCompat.getColor(
                                this@SolraFenWifiSpeedAct,
                                R.color.t5
                            )
                        )
                        tv_desc?.setText(R.string.WIFIsafety_Speeded)
                        trackEvent("WIFISafety_TestCompleted_Show")
                    }

                    // After the 200 ms shrink, the retry button and bottom panel are revealed,
                    // mirroring the hide in the retry click.
                    BaseApp.postDelayed(object : Runnable {
                        override fun run() {
                            if (isFinishing) {
                                return
                            }
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    if (isFinishing) {
                                        return
                                    }

                                    btn_again?.visibility = View.VISIBLE
                                    // Starting at alpha 0 keeps the button from flashing fully
                                    // visible before it slides up from its own height to 0.
                                    btn_again?.alpha = 0f
                                    val btnAnimator = ObjectAnimator.ofPropertyValuesHolder(
                                        btn_again,
                                        PropertyValuesHolder.ofFloat(
                                            "translationY",
                                            btn_again.height.toFloat(),
                                            0f
                                        ),
                                        PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                                    )
                                    btnAnimator?.addListener(object : Animator.AnimatorListener {

                                        override fun onAnimationRepeat(animation: Animator) {}

                                        override fun onAnimationEnd(animation: Animator) {
                                            btn_again?.visibility = View.VISIBLE
                                        }

                                        override fun onAnimationCancel(animation: Animator) {}

                                        override fun onAnimationStart(animation: Animator) {}
                                    })
                                    btnAnimator?.interpolator = LinearInterpolator()
                                    btnAnimator?.duration = 200L
                                    btnAnimator?.start()

                                    // The panel starts 85 dp low and transparent, then rises to 0
                                    // while fading in.
                                    rl_bom?.visibility = View.VISIBLE
                                    rl_bom?.alpha = 0f
                                    val bomAnimator = ObjectAnimator.ofPropertyValuesHolder(
                                        rl_bom,
                                        PropertyValuesHolder.ofFloat(
                                            "translationY",
                                            DisplayUtil.dp2px(85f).toFloat(),
                                            0f
                                        ),
                                        PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                                    )
                                    bomAnimator?.addListener(object : Animator.AnimatorListener {

                                        override fun onAnimationRepeat(animation: Animator) {}

                                        override fun onAnimationEnd(animation: Animator) {
                                            rl_bom?.visibility = View.VISIBLE
                                        }

                                        override fun onAnimationCancel(animation: Animator) {}

                                        override fun onAnimationStart(animation: Animator) {}
                                    })
                                    bomAnimator?.interpolator = LinearInterpolator()
                                    bomAnimator?.duration = 200L
                                    bomAnimator?.start()
                                }
                            })
                        }
                    }, 200L)
                }
            }
        })
    }

    // Formats the speed with two decimals and appends "/s" to the unit from getSizeUnit, e.g. unit
    // MB shows as "MB/s"; aniView gets the raw value.
    override fun onSpeedUpdate(speed: Long) {
        runOnUiThread(object : Runnable {
            override fun run() {
                val unit = FileUtils.getSizeUnit(speed)

                tv_speed?.text = FileUtils.formatSize(speed, "%.2f")
                tv_speed_postfix?.text = "$unit/s"
                aniView?.let {
                    it.setSpeed(speed)
                }
            }
        })
    }

    override fun onValueChanged(value: Long) {

    }

    // Stores the speed under the current SSID, the same key initData reads, so the next launch on
    // this network shows it first.
    override fun saveSpeed(value: Long) {
        SPHelper.getInstance().putLong(wifiAdmin?.getSsid(), value)
    }

    // Same formatting as onSpeedUpdate; initData uses it for the stored speed and onTestFinished
    // uses it to zero the display when offline.
    override fun showSpeed(speed: Long) {
        runOnUiThread(object : Runnable {
            override fun run() {
                val unit = FileUtils.getSizeUnit(speed)

                tv_speed?.text = FileUtils.formatSize(speed, "%.2f")
                tv_speed_postfix?.text = "$unit/s"
                aniView?.let {
                    it.setSpeed(speed)
                }
            }
        })
    }

    // Turns the description into the network error message and rocks it ±10° about a point at its
    // horizontal centre, 20% down from the top; with repeatCount 3 the 100 ms swing plays 4 times,
    // about 400 ms in all.
    private fun shakeDescription() {
        tv_desc?.setTextColor(ContextCompat.getColor(this, R.color.net_error))
        tv_desc?.setText(R.string.GameAcceleration_Exception)
        tv_desc?.let {
            it.pivotX = it.width / 2f
            it.pivotY = it.height * 0.2f
            shakeAnimator = ObjectAnimator.ofFloat(it, View.ROTATION, 0f, 10f, 0f, -10f, 0f)
            shakeAnimator?.interpolator = LinearInterpolator()
            shakeAnimator?.repeatCount = 3
            shakeAnimator?.duration = 100L
            shakeAnimator?.start()
        }
    }

    // Cleanup runs only when the activity is finishing, so a screen merely sent to the background
    // keeps its test and animations.
    override fun onStop() {
        super.onStop()

        if (isFinishing()) {
            try {
                // The test is stopped before the presenter is released.
                presenter?.stopTest()
                presenter?.release()

                aniView?.let {
                    it.stopAnimation()
                }
                // Listeners are removed before each cancel because cancel also delivers the end
                // callback, which would otherwise still run.
                heightAnimator?.removeAllListeners()
                heightAnimator?.cancel()
                scaleUpSet?.removeAllListeners()
                scaleUpSet?.cancel()
                scaleDownSet?.removeAllListeners()
                scaleDownSet?.cancel()
                shakeAnimator?.removeAllListeners()
                shakeAnimator?.cancel()
                shrinkAnimator?.removeAllListeners()
                shrinkAnimator?.cancel()

            } catch (e: Exception) {
                // Any failure during cleanup is printed and not rethrown, so onStop always
                // completes.
                e.printStackTrace()
            }
        }
    }
}
