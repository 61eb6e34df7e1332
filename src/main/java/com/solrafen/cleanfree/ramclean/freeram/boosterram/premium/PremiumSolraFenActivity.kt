/*
 * Shows a premium page whose layout and view class are picked by the number from
 * RemoteConfigUtils.getVipStyle(): styles 1 to 6 each have their own layout, root FrameLayout and
 * view, and any other number uses the default set. getLayoutId stores that number in vipStyle.
 * initData, initView, onResume, onStop and the back handling all branch on it to reach the
 * matching view through findCachedView. initView counts in SPHelper how many times the page opened
 * today, and onTitleBackClick reads that count to decide whether to offer VipBackDialog before
 * closing. Callers open the page through start, which writes the intent extras that initData
 * reads.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.VipBackDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util.VpnUtil
import com.solrafen.cleanfree.ramclean.freeram.util.DateUtil
import com.solrafen.cleanfree.ramclean.freeram.util.refreshNetData
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteConfigUtils
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.solrafen.cleanfree.ramclean.freeram.util.extension.dismissDialogSafely
import com.skyunion.android.base.common.UserModel
import com.skyunion.android.base.utils.SPHelper

import java.util.HashMap

class PremiumSolraFenActivity : BaseActivity(), BaseVipView.OnVipCallBack,
    BaseActivity.OnSetBgColoeCallBack {
    /**
     * Set in getLayoutId. Until then it is 0, which every when below sends to its else branch, so
     * getLayoutId has to run before the other lifecycle methods for them to reach the right view.
     */
    private var vipStyle = 0
    /**
     * Created on the first back press that offers the dialog and reused after that. It is
     * dismissed in onStop only when the activity is finishing.
     */
    private var vipBackDialog: VipBackDialog? = null
    /**
     * Lazily created by findCachedView, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        // The style is read here and nowhere else, so the layout and every later view lookup use
        // the same number for the life of the page.
        vipStyle = RemoteConfigUtils.getVipStyle()

        // For example, a style of 4 inflates activity_vip_new4, while 0, 7 or a negative number
        // fall back to activity_vip_new.
        return when (vipStyle) {
            1 -> R.layout.activity_vip_new1
            2 -> R.layout.activity_vip_new2
            3 -> R.layout.activity_vip_new3
            4 -> R.layout.activity_vip_new4
            5 -> R.layout.activity_vip_new5
            6 -> R.layout.activity_vip_new6
            else -> R.layout.activity_vip_new
        }
    }

    override fun initData() {
            // Missing extras fall back to defaults: type 0, no property_id, and both flags false.
            // The ?. calls also cover a null intent.
            val intExtra = intent?.getIntExtra("type", 0)?:0
            val suid = intent?.getStringExtra("property_id")
            val isGoSVip = intent?.getBooleanExtra("is_go_svip", false) ?: false
            val isOnlyShowSVip = intent?.getBooleanExtra("isOnlyShowSVip", false) ?: false
            // Every style gets the same arguments. The last one is true only when VpnUtil reports
            // no VPN connection.
            when (vipStyle) {
                1 -> (findCachedView(R.id.new_vipview1) as NewVipView1?)?.initView(
                    this,
                    null,
                    intExtra,
                    suid,
                    this,
                    isGoSVip,
                    isOnlyShowSVip,
                    !VpnUtil.isVpnConnected()
                )
                2 -> (findCachedView(R.id.new_vipview2) as NewVipView2?)?.initView(
                    this,
                    null,
                    intExtra,
                    suid,
                    this,
                    isGoSVip,
                    isOnlyShowSVip,
                    !VpnUtil.isVpnConnected()
                )
                3 -> (findCachedView(R.id.new_vipview3) as NewVipView3?)?.initView(
                    this,
                    null,
                    intExtra,
                    suid,
                    this,
                    isGoSVip,
                    isOnlyShowSVip,
                    !VpnUtil.isVpnConnected()
                )
                4 -> (findCachedView(R.id.new_vipview4) as NewVipView4?)?.initView(
                    this,
                    null,
                    intExtra,
                    suid,
                    this,
                    isGoSVip,
                    isOnlyShowSVip,
                    !VpnUtil.isVpnConnected()
                )
                // Styles 5 and 6 also register this activity for background color callbacks, which
                // land in onSetBgColor and recolor the status bar. Style 5 uses a setter, while
                // style 6 assigns the property directly.
                5 -> {
                    (findCachedView(R.id.new_vipview5) as NewVipView5?)?.initView(
                        this,
                        null,
                        intExtra,
                        suid,
                        this,
                        isGoSVip,
                        isOnlyShowSVip,
                        !VpnUtil.isVpnConnected()
                    )
                    (findCachedView(R.id.new_vipview5) as NewVipView5?)?.setOnSetBgColoeCallBack(this)
                }
                6 -> {
                    (findCachedView(R.id.new_vipview6) as NewVipView6?)?.initView(
                        this,
                        null,
                        intExtra,
                        suid,
                        this,
                        isGoSVip,
                        isOnlyShowSVip,
                        !VpnUtil.isVpnConnected()
                    )
                    (findCachedView(R.id.new_vipview6) as NewVipView6?)?.onSetBgColoeCallBack = this
                }
                else -> (findCachedView(R.id.new_vipview) as NewVipView?)?.initView(
                    this,
                    null,
                    intExtra,
                    suid,
                    this,
                    isGoSVip,
                    isOnlyShowSVip,
                    !VpnUtil.isVpnConnected()
                )
            }

    }

    /**
     * Passes the position reported by the style 5 or 6 view straight to setStatusBarBgColor.
     */
    override fun onSetBgColor(position: Int) {
        setStatusBarBgColor(position)
    }

    /**
     * Does not call super, so the system back key never closes the page by itself. The page closes
     * only through the finish calls in onTitleBackClick.
     */
    override fun onBackPressed() {
        onTitleBackClick()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Counts today's openings. If the saved timestamp falls on today, the count grows by one;
        // otherwise it restarts at 1. For example, openings at 9:00 and 15:00 on one day leave a
        // count of 2, and the first opening on the next day writes 1.
        val backTime = SPHelper.getInstance().getLong("open_vipactivity_time", 0L)
        if (DateUtil.isToday(backTime)) {
            val backCount = SPHelper.getInstance().getInt("open_vipactivity_count_today", 0)
            SPHelper.getInstance().putInt(
                "open_vipactivity_count_today",
                backCount + 1
            )
        } else {
            SPHelper.getInstance().putInt("open_vipactivity_count_today", 1)
        }
        // The timestamp is saved after the count, so the check above compares against the previous
        // opening and not this one.
        SPHelper.getInstance().putLong("open_vipactivity_time", System.currentTimeMillis())

        // Gives the status bar and the style's root FrameLayout the same color: styles 1 to 4 use
        // vip_bg3, 5 and 6 use c3, and anything else uses c5.
        when (vipStyle) {
            1 -> {
                setStatusBarColorRes(R.color.vip_bg3)
                (findCachedView(R.id.new_vip_root1) as FrameLayout?)?.setBackgroundResource(R.color.vip_bg3)
            }
            2 -> {
                setStatusBarColorRes(R.color.vip_bg3)
                (findCachedView(R.id.new_vip_root2) as FrameLayout?)?.setBackgroundResource(R.color.vip_bg3)
            }
            3 -> {
                setStatusBarColorRes(R.color.vip_bg3)
                (findCachedView(R.id.new_vip_root3) as FrameLayout?)?.setBackgroundResource(R.color.vip_bg3)
            }
            4 -> {
                setStatusBarColorRes(R.color.vip_bg3)
                (findCachedView(R.id.new_vip_root4) as FrameLayout?)?.setBackgroundResource(R.color.vip_bg3)
            }
            5 -> {
                setStatusBarColorRes(R.color.c3)
                (findCachedView(R.id.new_vip_root5) as FrameLayout?)?.setBackgroundResource(R.color.c3)
            }
            6 -> {
                setStatusBarColorRes(R.color.c3)
                (findCachedView(R.id.new_vip_root6) as FrameLayout?)?.setBackgroundResource(R.color.c3)
            }
            else -> {
                setStatusBarColorRes(R.color.c5)
                (findCachedView(R.id.new_vip_root) as FrameLayout?)?.setBackgroundResource(R.color.c5)
            }
        }

        titleBar?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        var hasVip = false
        // The when yields the view for the current style, or null if it is not found, and
        // refreshVip(true) runs only on a found view. Its Boolean result decides whether
        // refreshNetData is called, so a missing view leaves hasVip false.
        when (vipStyle) {
            1 -> {
                findCachedView(R.id.new_vipview1) as NewVipView1?
            }
            2 -> {
                findCachedView(R.id.new_vipview2) as NewVipView2?
            }
            3 -> {
                findCachedView(R.id.new_vipview3) as NewVipView3?
            }

            4 -> {
                findCachedView(R.id.new_vipview4) as NewVipView4?
            }

            5 -> {
                findCachedView(R.id.new_vipview5) as NewVipView5?
            }

            6 -> {
                findCachedView(R.id.new_vipview6) as NewVipView6?
            }

            else -> {
                findCachedView(R.id.new_vipview) as NewVipView?

            }

        }?.let {
            hasVip = it.refreshVip(true)
        }

        if (hasVip) {
            refreshNetData()
        }

    }

    override fun onStop() {
        super.onStop()
        // Cleanup runs only when the activity is finishing, not on every stop. A page that is
        // merely sent to the background keeps its dialog and view untouched.
        if (this.isFinishing) {
            dismissDialogSafely(vipBackDialog)
            when (vipStyle) {
                1 -> {
                    (findCachedView(R.id.new_vipview1) as NewVipView1?)?.clearNestedScroll()
                }

                2 -> {
                    (findCachedView(R.id.new_vipview2) as NewVipView2?)?.clearNestedScroll()
                }

                3 -> {
                    (findCachedView(R.id.new_vipview3) as NewVipView3?)?.clearNestedScroll()
                }

                4 -> {
                    (findCachedView(R.id.new_vipview4) as NewVipView4?)?.clearNestedScroll()
                }

                5 -> {
                    (findCachedView(R.id.new_vipview5) as NewVipView5?)?.clearNestedScroll()
                }

                6 -> {
                    (findCachedView(R.id.new_vipview6) as NewVipView6?)?.clearNestedScroll()
                }

                else -> {
                    (findCachedView(R.id.new_vipview) as NewVipView?)?.clearNestedScroll()
                }

            }

        }
    }

    override fun initListener() {}

    override fun loadData() {}

    override fun onTitleBackClick() {
        // A VIP user always finishes here without any dialog.
        if (!isVip()) {
            // The retention dialog is only offered on the first opening of the day
            val backCount = SPHelper.getInstance().getInt("open_vipactivity_count_today", 0)
            // The count was set by initView when this page opened. It is 1 only on the first opening
            // of the day. It is bumped once the dialog is shown, so a second back press on this
            // page just finishes.
            if (1 == backCount) {
                // Only back types 1 and 2 offer the dialog, and any other value closes the page.
                // Type 2 also closes at once when SPHelper holds a UserModel under user_bean_key
                // whose exist flag is set.
                val backType = RemoteConfigUtils.getVipBackType()
                if (1 == backType || 2 == backType) {
                    if (2 == backType) {
                        val userModel = SPHelper.getInstance()
                            .getObject("user_bean_key", UserModel::class.java)
                        if (userModel != null && userModel.exist) {
                            finish()
                            return
                        }
                    }
                    // The same dialog instance is reused across back presses. Its back type and
                    // callback are set again each time before it is shown.
                    if (vipBackDialog == null) {
                        vipBackDialog = VipBackDialog()
                    }
                    if (!isFinishing) {
                        vipBackDialog?.setBackType(backType)
                        vipBackDialog?.setCallBack(object : VipBackDialog.OnVipBackDialogCallBack {
                            // Tells the current style's view whether the choice was type 2.
                            // setIsExperience gets true for 2 and false for any other value,
                            // including null.
                            override fun onSelect(type: Int?) {
                                when (vipStyle) {
                                    1 -> {
                                        findCachedView(R.id.new_vipview1) as NewVipView1?
                                    }

                                    2 -> {
                                        findCachedView(R.id.new_vipview2) as NewVipView2?
                                    }

                                    3 -> {
                                        findCachedView(R.id.new_vipview3) as NewVipView3?
                                    }

                                    4 -> {
                                        findCachedView(R.id.new_vipview4) as NewVipView4?
                                    }

                                    5 -> {
                                        findCachedView(R.id.new_vipview5) as NewVipView5?
                                    }

                                    6 -> {
                                        findCachedView(R.id.new_vipview6) as NewVipView6?
                                    }

                                    else -> {
                                        findCachedView(R.id.new_vipview) as NewVipView?
                                    }

                                }?.setIsExperience(2 == type)
                            }

                            override fun onExit() {
                                finish()
                            }
                        })
                        // The count is bumped only after show is called. With a count of 1, the
                        // dialog shows and the count becomes 2, so the next back press on this
                        // page finishes directly. If the dialog is not shown, the count stays 1
                        // and the next press tries again.
                        if (null != supportFragmentManager) {
                            vipBackDialog?.show(supportFragmentManager)
                            SPHelper.getInstance().putInt(
                                "open_vipactivity_count_today",
                                backCount + 1
                            )
                        }
                    }
                } else {
                    finish()
                }
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Implements BaseVipView.OnVipCallBack by closing the page with no retention dialog.
     */
    override fun onClose() {
        finish()
    }

    // Looks up a view by id and caches the result
    fun findCachedView(id: Int): View? {
        // findViewById can return null, and a stored null reads back the same as a missing key.
        // Ids not in the layout are therefore looked up again on every call, while found views
        // come from the map afterwards.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    companion object {

        @JvmOverloads
        fun start(
            context: Activity,
            type: Int = 0,
            suid: String? = null,
            isGoSVip: Boolean = false,
            isOnlyShowSVip: Boolean = false
        ) {
            val intent = Intent()
            intent.setClass(context, PremiumSolraFenActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("is_go_svip", isGoSVip)
            intent.putExtra("property_id", suid)
            intent.putExtra("isOnlyShowSVip", isOnlyShowSVip)
            context.startActivity(intent)
            // Called right after startActivity, so the new page enters with bottom_in while the
            // caller uses bottom_silent.
            context.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        }

    }
}
