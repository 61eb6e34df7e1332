/*
 * Shows the sixth paywall layout, whose page banner cross-fades the background color as the user
 * swipes. setupViews styles the buy button and attaches an indicator and page callback to the
 * Banner. setVipData later fills the Banner with either the VIP or SVIP banner list and paints the
 * first banner's color. During a swipe, the callback reads colors from the current adapter and
 * sends each blended color through setBgColor, which updates the content layout and notifies
 * onSetBgColoeCallBack. The callback only has colors to read once setVipData has set the adapter;
 * until then each color falls back to 0.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.animation.ArgbEvaluator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.Vip6BannerDataAdapter
import com.solrafen.cleanfree.ramclean.freeram.data.VipBannerData
import com.solrafen.cleanfree.ramclean.freeram.widget.VipTabView
import com.solrafen.cleanfree.ramclean.freeram.widget.banner.Banner
import com.solrafen.cleanfree.ramclean.freeram.widget.banner.IndicatorView
import com.skyunion.android.base.BaseApp

class NewVipView6 constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : NewVipView1(context, attrs) {

    /**
     * Replaced on each setVipData call that finds the banner; the page callback reads bgColor
     * values from whichever adapter is current.
     */
    var adapter: Vip6BannerDataAdapter? = null
    /**
     * Receives every background color applied by setBgColor, on the initial paint and on each
     * scroll frame.
     */
    var onSetBgColoeCallBack: BaseActivity.OnSetBgColoeCallBack? = null
    override fun setupViews() {
        super.setupViews()
        design_AB = "6"
        findViewById<TextView>(R.id.tv_vip_count)?.visibility = View.VISIBLE

        (findViewById(R.id.vipTabView) as VipTabView?)?.initTab()

        findViewById<Button>(R.id.btn_buy)?.setTextColor(
            ContextCompat.getColor(
                BaseApp.getInstance().context,
                R.color.white
            )
        )
        findViewById<Button>(R.id.btn_buy)?.setBackgroundResource(R.drawable.bg_button_clean)
        findViewById<Banner>(R.id.banner)?.let {
            val indicator = IndicatorView(context)
                .setIndicatorRadius(2f)?.setIndicatorSpacing(4)?.setIndicatorColor(
                    ContextCompat.getColor(context, R.color.progressbar_bg_security)
                )?.setIndicatorSelectorColor(
                    ContextCompat.getColor(context, R.color.c5)
                )
            // Registered once per setupViews; it reads the adapter field at scroll time, so later
            // adapter swaps need no new callback.
            it.setIndicator(indicator)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // Blend the background from the current page's color to the next one's (wrapping to the first)
                    val colorStart = adapter?.data?.get(position)?.bgColor ?: 0
                    // With the four VIP banners, position 3 gives next 4, which equals
                    // adapter.size(), so the blend targets page 0 again.
                    val nextPos = (position + 1).let { next ->
                        if (next == adapter?.size()) {
                            0
                        } else {
                            next
                        }
                    }
                    val colorEnd = adapter?.data?.get(nextPos)?.bgColor ?: 0
                    // positionOffset runs from 0 to 1 across the swipe, so an offset of 0.5 yields
                    // the color halfway between the two pages' colors.
                    val evaluator: ArgbEvaluator = ArgbEvaluator()
                    val newColor = evaluator.evaluate(
                        positionOffset,
                        colorStart,
                        colorEnd
                    ) as Int
                    setBgColor(newColor)
                }
            })
        }

    }

    override fun setVipData(isVip: Boolean) {
        super.setVipData(isVip)
        findViewById<Banner>(R.id.banner)?.let {
            // SVIP users see the two-item svipBanners list and everyone else the four-item
            // vipBanners list.
            adapter = Vip6BannerDataAdapter(if (isVip) svipBanners else vipBanners)
            it.setAdapter(adapter)
        }
        // Paints the first banner's color right away, so the background matches page 0 before any
        // scroll happens.
        setBgColor(adapter?.data?.get(0)?.bgColor ?: 0)

    }

    /**
     * Despite its name, colorId holds a resolved ARGB color, not a resource id: it is set directly
     * as the background color and passed on unchanged.
     */
    private fun setBgColor(colorId: Int) {
        findViewById<RelativeLayout>(R.id.rl_vip_content)?.setBackgroundColor(colorId)
        onSetBgColoeCallBack?.onSetBgColor(colorId)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_vip_new6
    }

    override fun getPriceColor(): Int {
        return R.color.vip_item_price_6
    }

    override fun getSelectorItemBg1(): Int {
        return R.drawable.selector_vip_item_bg6
    }

    companion object {
        /**
         * Colors are resolved through the application context when the companion is first
         * initialized, so they are read only once and never change with the activity's context.
         */
        private val vipBanners = listOf(
            VipBannerData(
                R.string.Vip_Banner_Title_AutoScan_txt,
                R.string.Vip_Banner_Content_AutoScan_txt,
                R.drawable.ima_banner_vip_02,
                ContextCompat.getColor(BaseApp.getInstance().context, R.color.vip_Banner_bg_1)
            ),
            VipBannerData(
                R.string.Vip_Banner_Title_Feature_txt,
                R.string.Vip_Banner_Content_Feature_txt,
                R.drawable.ima_banner_vip_03,
                ContextCompat.getColor(BaseApp.getInstance().context, R.color.vip_Banner_bg_2)
            ),
            VipBannerData(
                R.string.Vip_Banner_Title_NoAD_txt,
                R.string.Vip_Banner_Content_NoAD_txt,
                R.drawable.ima_banner_vip_01,
                ContextCompat.getColor(BaseApp.getInstance().context, R.color.vip_Banner_bg_3)
            ),
            VipBannerData(
                R.string.Vip_Banner_Title_CS_txt,
                R.string.Vip_Banner_Content_CS_txt,
                R.drawable.ima_banner_vip_04,
                ContextCompat.getColor(BaseApp.getInstance().context, R.color.vip_Banner_bg_4)
            )
        )

        /**
         * Its second entry reuses the no-ads content string from vipBanners under a different
         * title.
         */
        private val svipBanners = listOf(
            VipBannerData(
                R.string.Home_VPN_Title,
                R.string.Home_VPN_Content,
                R.drawable.ima_banner_svip_01,
                ContextCompat.getColor(BaseApp.getInstance().context, R.color.svip_Banner_bg_1)
            ),
            VipBannerData(
                R.string.Vip_Perks_5_Devices,
                R.string.Vip_Banner_Content_NoAD_txt,
                R.drawable.ima_banner_svip_02,
                ContextCompat.getColor(BaseApp.getInstance().context, R.color.svip_Banner_bg_2)
            )
        )
    }
}
