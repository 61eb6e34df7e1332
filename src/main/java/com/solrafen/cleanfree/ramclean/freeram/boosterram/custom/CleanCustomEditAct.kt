/*
 * Manages a custom splash image the user has already set up. It shows the image, shares it, opens
 * the selection screen to replace it, or turns the feature off. initView sets up the title bar,
 * the share button and the image view once. onResume reloads the image each time the screen comes
 * to the front, for example after returning from the selection screen. Every view lookup goes
 * through findViewCached, which shares one id-to-view map.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.custom

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.SplashCustomUtils
import com.solrafen.cleanfree.ramclean.freeram.util.SystemShareUtil
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.SPHelper
import java.util.HashMap

class CleanCustomEditAct : BaseActivity() {
    /**
     * Created on the first findViewCached call. A stored null counts as a miss, so that id is
     * looked up again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    //系统分享
    override fun onPageRightBtnClick() {
        super.onPageRightBtnClick()
        val builder = SystemShareUtil.Builder(this)
        builder.setContent(SplashCustomUtils.getShareUri(), "image/*")
        builder.share()
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    override fun initView() {
        setStatusBarBackground(R.drawable.bg_tab_vip)
        titleBar.setBackground(R.drawable.bg_tab_vip)
        titleBar.setSubPageTitle(R.string.SplashCustomize_Title)
        //初始化分享按钮
        titleBar.setPageRightBtn(this, R.drawable.ic_share, Color.WHITE)
        SplashCustomUtils.initImage(findViewCached(R.id.ivSc) as android.widget.ImageView)
        SPHelper.getInstance().putBoolean("show_vip_exclusive_guide_dialog", false)
    }

    override fun onResume() {
        // Reloads on every resume, not just once, so changes made on screens opened from here
        // appear on return.
        super.onResume()
        GlideUtils.loadImage(
            SplashCustomUtils.getCustomImage(),
            findViewCached(R.id.ivSc) as android.widget.ImageView?
        )
    }

    override fun initListener() {
        var btnClose = findViewCached(R.id.btnClose) as android.widget.Button?
        btnClose?.let {
            it.setOnClickListener {
                // Turning the feature off also stores true under the guide key. As a result,
                // CleanCustomGuideAct.start opens the guide screen next time, not this one.
                SplashCustomUtils.closeSplashCustom()
                SPHelper.getInstance().putBoolean("open_splash_custom_img",false)
                SPHelper.getInstance().putBoolean("show_splash_custom_guide", true)
                finish()
            }
        }

        var btnEdit = findViewCached(R.id.btnEdit) as android.widget.Button?
        btnEdit?.let {
            it.setOnClickListener {
                // This screen is not finished, so going back from the selection screen returns
                // here and triggers onResume.
                openActivity(CleanCustomSelectAct::class.java)
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun getLayoutId(): Int {
        return R.layout.activity_splash_custom_edit
    }

    // Looks a view up once and keeps it for later calls
    fun findViewCached(id: Int): View? {
        // The map is created lazily, so the cache costs nothing until the first lookup.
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
}
