/*
 * Introduces the custom splash feature. It previews either the user's image or a demo, and its
 * button leads to the premium screen or to image selection. The companion start() chooses between
 * this screen and CleanCustomEditAct, based on VIP status, a stored guide flag and whether a
 * custom image exists. initView hands the decor view, preview layout and image view to
 * SplashCustomUtils before prepareContent. It then posts showContent on the decor view so the
 * content is revealed after layout.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumSolraFenActivity
import com.solrafen.cleanfree.ramclean.freeram.util.SplashCustomUtils
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper
import java.util.HashMap

class CleanCustomGuideAct : BaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

    @SuppressLint("CheckResult")
    override fun initView() {
        setStatusBarBackground(R.drawable.bg_tab_vip)
        titleBar.setBackground(R.drawable.bg_tab_vip)
        titleBar.setSubPageTitle(R.string.SplashCustomize_Title)

        if (UserHelper.isVip()) {
        }
        SPHelper.getInstance().putBoolean("show_vip_exclusive_guide_dialog", false)
        SplashCustomUtils.initImage(findViewCached(R.id.ivSc) as android.widget.ImageView)
        // Read once, this value chooses both the placeholder image and which branch the posted
        // runnable takes.
        var isVipSc = SplashCustomUtils.hasCustomImage()
        if (!isVipSc) {
            (findViewCached(R.id.ivScUser) as android.widget.ImageView)
                .setImageResource(R.drawable.ima_vip_sc_demo_bg)
        }

        // These must be set before layoutImage and showDemo, which work on the preview layout
        // inside this decor view.
        SplashCustomUtils.setDecorView(mDecorView)
        SplashCustomUtils.setPreviewLayout(findViewCached(R.id.layoutSc) as ConstraintLayout?)
        SplashCustomUtils.layoutImage(findViewCached(R.id.ivSc) as android.widget.ImageView?)
        prepareContent()
        // The delay is 0 ms when a custom image exists and 300 ms otherwise. The isFinishing check
        // skips all work if the activity closes during the wait.
        mDecorView.postDelayed(object : Runnable {
            override fun run() {
                if (isFinishing) return
                if (isVipSc){
                    GlideUtils.loadImage(
                        SplashCustomUtils.getCustomImage(),
                        findViewCached(R.id.ivSc) as android.widget.ImageView?
                    )
                    showContent()
                }else{
                    showContent()
                    // The demo runs on the preview layout. When it completes, the custom image is
                    // loaded into ivSc, unless the activity is already finishing.
                    SplashCustomUtils.showDemo(
                        this@CleanCustomGuideAct,
                        findViewCached(R.id.layoutSc) as ConstraintLayout, object : SplashCustomUtils.CallBack {
                            override fun onComplete() {
                                if (isFinishing) return
                                GlideUtils.loadImage(
                                    SplashCustomUtils.getCustomImage(),
                                    findViewCached(R.id.ivSc) as android.widget.ImageView?
                                )
                            }
                        }
                    )
                }

            }
        }, if (isVipSc) { 0L } else { 300L })
    }

    override fun initListener() {
        var btnOpen = findViewCached(R.id.btnOpen) as Button?
        btnOpen?.let {
            it.setOnClickListener {
                // VIP status is checked at tap time, so a purchase made on the premium screen
                // takes effect on the next tap. VIP users get the selection screen, and this
                // screen finishes so going back skips it.
                if (!UserHelper.isVip()) {
                    PremiumSolraFenActivity.start(this@CleanCustomGuideAct)
                } else {
                    openActivity(CleanCustomSelectAct::class.java)
                    finish()
                }
            }
        }

    }

    override fun initData() {

    }


    @SuppressLint("MissingSuperCall")
    override fun getLayoutId(): Int {
        return R.layout.activity_splash_custom_guide
    }

    // Looks a view up once and keeps it for later calls
    fun findViewCached(id: Int): View? {
        // Same lazy id-to-view cache as in CleanCustomEditAct. A null result is looked up again on
        // the next call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object{
        fun start(context: Context) {
        L.log(" 图片路径    !UserHelper.isVip():" +!UserHelper.isVip() +",  SHOW_SPLASH_CUSTOM_GUIDE:"+ SPHelper.getInstance().getBoolean("show_splash_custom_guide",true) )
            // The edit screen opens only when all three hold: VIP, the guide flag stored as false
            // (it reads true when unset), and a custom image exists. For example, a VIP user with
            // an image whose flag was set true by the edit screen's close button lands here.
            if (UserHelper.isVip() && !SPHelper.getInstance().getBoolean("show_splash_custom_guide", true) && SplashCustomUtils.hasCustomImage()) {
                context.startActivity(Intent(context, CleanCustomEditAct::class.java))
            } else {
                context.startActivity(Intent(context, CleanCustomGuideAct::class.java))
            }
        }

    }
}
