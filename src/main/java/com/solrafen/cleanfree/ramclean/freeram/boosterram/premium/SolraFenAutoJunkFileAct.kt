/*
 * Runs the auto junk file screen as two ViewPager2 pages, a settings fragment and a report
 * fragment, joined to a TabLayout by TabLayoutMediator. A bottom button opens
 * PremiumSolraFenActivity for users who are not VIP. The settings fragment is kept in setFragment
 * so that permission grants and VIP state changes can be forwarded to it. Views are reached
 * through findCachedView, which keeps each view after the first lookup that finds it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.AutoJunkFilePagerAdapter
import com.solrafen.cleanfree.ramclean.freeram.util.isVip
import com.skyunion.android.base.utils.CommonUtil

import java.util.ArrayList
import java.util.HashMap

class SolraFenAutoJunkFileAct : BasePayActivity(), View.OnClickListener {
    /**
     * titles and fragments are filled in initView in matching order: index 0 is the settings page
     * and index 1 the report page.
     */
    private var titles: ArrayList<String>? = null
    private var fragments: ArrayList<Fragment>? = null

    /**
     * Held apart from fragments so that onPermissionsGranted and onVipStateChanged can reach the
     * settings page directly.
     */
    private var setFragment: AutoJunkFileSetFragment? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_junk_file
    }

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("Sum_AutoClean_Use")

        trackEvent("AutoClean_Setting_Show")

        initTitleBar()
        statusBarView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.gradient_blue_start
            )
        )
        titleBar
            .setBackgroundColorResource(R.color.gradient_blue_start)
        titleBar
            .setSubPageTitle(R.string.Subscribe_AutoJunkfile)
        titles = ArrayList()
        titles?.add(getString(R.string.Subscribe_Setting))
        titles?.add(getString(R.string.Subscribe_Report))
        fragments = ArrayList()
        setFragment = AutoJunkFileSetFragment()
        setFragment?.let {
            fragments?.add(it)
        }
        fragments?.add(AutoJunkFileReportFragment())
        (findCachedView(R.id.tabLayout) as TabLayout)
        .addTab(
            (findCachedView(R.id.tabLayout) as TabLayout).newTab().setText(titles!![0])
        )
        (findCachedView(R.id.tabLayout) as TabLayout)
        .addTab(
            (findCachedView(R.id.tabLayout) as TabLayout).newTab().setText(titles!![1])
        )

        // The adapter gets the list built above. With two pages, an offscreen limit of 2 keeps
        // both of them alive while swiping.
        val adapter: AutoJunkFilePagerAdapter =
            AutoJunkFilePagerAdapter(supportFragmentManager, lifecycle)
        adapter.setFragments(fragments!!)
        (findCachedView(R.id.viewPager) as ViewPager2).adapter = adapter
        (findCachedView(R.id.viewPager) as ViewPager2).offscreenPageLimit=2

        // The mediator labels each tab from titles by page position, so titles needs an entry for
        // every page the adapter holds.
        TabLayoutMediator(
            findCachedView(R.id.tabLayout) as TabLayout, findCachedView(R.id.viewPager) as ViewPager2
        ) { tab: TabLayout.Tab, position: Int ->
            tab.setText(
                titles!![position]
            )
        }.attach()
    }

    override fun initListener() {
        super.initListener()

        (findCachedView(R.id.viewPager) as ViewPager2?)?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 1 is the report page, so the report event is tracked each time that
                // page is selected.
                if (1 == position) {

                    trackEvent("AutoClean_Report_Show")
                }
            }
        })


        (findCachedView(R.id.tv_vip) as TextView?)
        ?.setOnClickListener(this)
    }

    override fun initData() {
        super.initData()
        updateVipVisibility()
    }

    override fun onPermissionsGranted(requestCode: Int, grantPermissions: List<String>) {
        super.onPermissionsGranted(requestCode, grantPermissions)
        setFragment?.handleGrantedPermissions(requestCode, grantPermissions)
    }

    private fun updateVipVisibility(){
        // VIP users get the button hidden.
        if (isVip()) {
            if ((findCachedView(R.id.tv_vip) as TextView?)?.visibility != View.GONE) {
                (findCachedView(R.id.tv_vip) as TextView?)?.visibility = View.GONE
            }
        } else {
            // The show event fires only when the button changes to visible, not on every call, so
            // repeated refreshes while it is already shown log nothing.
            if ((findCachedView(R.id.tv_vip) as TextView?)?.visibility != View.VISIBLE) {
                trackEvent("AutoClean_BottomVip_Show")
                (findCachedView(R.id.tv_vip) as TextView?)?.visibility = View.VISIBLE
            }
        }
    }
    override fun onVipStateChanged() {
        updateVipVisibility()
        // Calling the fragment's onResume directly makes the settings page rerun its resume work
        // under the new VIP state.
        setFragment?.onResume()
    }

    override fun loadData() {

    }

    override fun onClick(v: View?) {
        if(CommonUtil.isFastClick()) return
        when(v?.id){
            R.id.tv_vip ->{
                trackEvent("AutoClean_BottomVip_Click")
                // Opens the premium page with all defaults: type 0, no property_id and both flags
                // false.
                PremiumSolraFenActivity.start(this)
            }
        }
    }

    // Looks up a view by id and caches the result
    fun findCachedView(id: Int): View? {
        // A null result is stored but reads back the same as a missing key, so an id not found in
        // the layout is looked up again on the next call.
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

}
