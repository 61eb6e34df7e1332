/*
 * Lets the user switch the app icon by tapping one of seven buttons, each mapped to one
 * ChangeAppIconUtil method. Every listener ignores rapid repeat taps through
 * CommonUtil.isFastClick before switching. The screen reuses the photo_reco_title string as its
 * sub-page title. Apart from the title, all of the screen's behaviour is attached in initListener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity

import android.os.Bundle
import android.widget.Button
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.ChangeAppIconUtil
import com.skyunion.android.base.utils.CommonUtil

/**
 * 更换应用图标
 */
class SolraFenChangeIcon : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_change_icon

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        // The title is set only after initTitleBar has been called.
        titleBar.setSubPageTitle(R.string.photo_reco_title)
    }

    override fun initData() {

    }

    override fun initListener() {

        // A button missing from the layout gets no listener, and the other buttons are unaffected.
        findViewById<Button>(R.id.normal_button)?.let {
            it.setOnClickListener {

                // This drop-fast-taps check is repeated in each handler so that one burst of taps
                // triggers at most one icon change.
                if (CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChangeAppIconUtil.changeToNormalIcon()
            }
        }

        findViewById<Button>(R.id.red_button)?.let {
            it.setOnClickListener {

                if (CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChangeAppIconUtil.changeToRedIcon()
            }
        }

        findViewById<Button>(R.id.redp_button)?.let {
            it.setOnClickListener {
                if (CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChangeAppIconUtil.changeToRedPIcon()
            }
        }

        // The three double-icon variants follow the same pattern as the single ones above.
        findViewById<Button>(R.id.normal_double_button)?.let {
            it.setOnClickListener {
                if (CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChangeAppIconUtil.changeToNormalDoubleIcon()
            }
        }

        findViewById<Button>(R.id.red_double_button)?.let {
            it.setOnClickListener {
                if (CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChangeAppIconUtil.changeToRedDoubleIcon()
            }
        }

        findViewById<Button>(R.id.redp_double_button)?.let {
            it.setOnClickListener {
                if (CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChangeAppIconUtil.changeToRedPDoubleIcon()
            }
        }

        findViewById<Button>(R.id.vip_button)?.let {
            it.setOnClickListener {

                if (CommonUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ChangeAppIconUtil.changeToVipIcon()
            }
        }
    }

    /**
     * This hook is left empty because the screen needs no work beyond its listeners.
     */
    override fun initOther() {

    }


}
