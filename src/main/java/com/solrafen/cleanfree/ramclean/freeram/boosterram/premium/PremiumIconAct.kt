/*
 * Lets a user switch the app's launcher icon between a VIP icon and the default one. On open, the
 * toggle's selected state is restored from the "show_vip_icon" preference, and
 * "show_vip_exclusive_guide_dialog" is reset to false. A click is ignored if it comes too fast
 * after the previous one. Non-VIP users are sent to PremiumSolraFenActivity instead. For VIP users
 * the toggle is flipped and the matching ChangeAppIconUtil switch is attempted; "app_icon_state"
 * and "show_vip_icon" are stored only when that switch succeeds.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.view.View
import android.widget.TextView
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.ChangeAppIconUtil
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.SPHelper

class PremiumIconAct : BaseActivity() {
    override fun initExtras() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_icon_setting
    }

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.VIPICON_Title_txt)
        findViewById<TextView>(R.id.btnOpenVipIcon)?.isSelected =  SPHelper.getInstance().getBoolean("show_vip_icon", false)
        // Written as false on every opening of this screen, whatever its previous value.
        SPHelper.getInstance().putBoolean("show_vip_exclusive_guide_dialog", false)
    }

    override fun initListener() {
         findViewById<TextView>(R.id.btnOpenVipIcon)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (CommonUtil.isFastClick()) {
                    return
                }
                findViewById<TextView>(R.id.btnOpenVipIcon)?.let {view ->
                    try {
                        if (UserHelper.isVip()) {
                            // The toggle is flipped first, and its new state picks which icon to
                            // switch to: selected means VIP icon, unselected means default.
                            view.isSelected = !view.isSelected
                            if (view.isSelected) {
                                if (ChangeAppIconUtil.switchToVipIcon()) {
                                    SPHelper.getInstance().putInt("app_icon_state", ChangeAppIconUtil.getVipIconState())
                                } else {
                                    // Switching failed: restore the previous toggle state
                                    view.isSelected =  !view.isSelected
                                    ToastUtils.show(R.string.GameAcceleration_ShortCut_No)
                                    return
                                }
                            }
                            else {
                                if (ChangeAppIconUtil.switchToDefaultIcon()) {
                                    SPHelper.getInstance().putInt("app_icon_state", ChangeAppIconUtil.getDefaultIconState())
                                } else {
                                    view.isSelected = !view.isSelected
                                    ToastUtils.show(R.string.GameAcceleration_ShortCut_No)
                                    return
                                }
                            }
                            ToastUtils.show(R.string.GameAcceleration_ShortCut_Ok)
                            // Stores the toggle state that initView reads back the next time this
                            // screen opens.
                            SPHelper.getInstance().putBoolean("show_vip_icon", view.isSelected)
                        } else {
                            PremiumSolraFenActivity.start(this@PremiumIconAct)
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            }
        })

    }

}
