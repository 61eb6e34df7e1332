/*
 * Shows the finished custom splash image and lets the user share it. In initData, the image view
 * is resized first, and the image is loaded only after layout, through a posted block. The share
 * button sends SplashCustomUtils' share URI with an image MIME type. Back goes to
 * CleanCustomEditAct rather than to the previous screen. start() puts the URI into the intent
 * under "NAME_URI".
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.SplashCustomUtils
import com.solrafen.cleanfree.ramclean.freeram.util.SystemShareUtil
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.GlideUtils

class CleanCustomShareAct : BaseActivity() {
    /**
     * Lazily created id-to-view map used by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun initData() {
        setStatusBarBackground(R.drawable.bg_tab_vip)
        titleBar.setBackground(R.drawable.bg_tab_vip)
        titleBar.setSubPageTitle(R.string.SplashCustomize_Title)
        trackEvent("VIPSplash_Done_Show")
        // Resizing happens before the posted load, so Glide fills the adjusted bounds.
        SplashCustomUtils.adjustImageSize(findCachedView(R.id.ivSc) as ImageView)
        // Delays the load until the view has been laid out.
        mDecorView.post {
            GlideUtils.loadImage(
                SplashCustomUtils.getCustomImgPath(),
                findCachedView(R.id.ivSc) as ImageView
            )
        }
    }

    override fun initListener() {
        (findCachedView(R.id.btnShare) as Button?)?.setOnClickListener {
            // Ignores rapid repeat taps so the share sheet opens only once.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            SystemShareUtil.Builder(this@CleanCustomShareAct)
                .setContent(SplashCustomUtils.getShareUri(), "image/*")
                .share()
        }
    }

    /**
     * Replaces the default Back action: opens the edit screen and closes this one.
     */
    override fun onBackPressed() {
        openActivity(CleanCustomEditAct::class.java)
        finish()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_splash_custom_share
    }

    override fun initExtras() {
    }

    /**
     * Caches view lookups by id; a stored null is searched for again on each call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = this.findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

    companion object {
        /**
         * Launches this screen and passes the cropped image URI as an extra; the URI may be null.
         */
        fun start(context: Context, uri: Uri?) {
            val intent = Intent(context, CleanCustomShareAct::class.java)
            intent.putExtra("NAME_URI", uri)
            context.startActivity(intent)
        }
    }
}
