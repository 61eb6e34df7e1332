/*
 * Routes a tap on a home feature tile to its screen, choosing by ZoomBean.type and logging
 * Analytic events for the tap. Types 0 to 3 go through PremiumSolraFenAct.startGuide, and types 4
 * and 5 go through owner.openActivity. Type 6 uses a plain Intent. Type 7 opens
 * CleanCustomGuideAct, first requesting storage permission with RxPermissions when
 * hasStoragePermission() is false.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import android.Manifest
import android.content.Intent
import android.view.View
import com.ralrobex.phonebooster.tracking.Analytic
import com.solrafen.cleanfree.ramclean.freeram.boosterram.custom.CleanCustomGuideAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumIconAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoJunkFileAct
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoSafeAct
import com.solrafen.cleanfree.ramclean.freeram.util.ZoomBean
import com.solrafen.cleanfree.ramclean.freeram.util.hasStoragePermission
import com.solrafen.cleanfree.ramclean.freeram.util.upEventInfo
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

internal class ZoomClickListener(
    private val pack: ZoomBean, private val owner: MainFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // This event is logged for every tap before the type is checked, so a type outside 0 to 7
        // logs only this event and opens nothing.
        Analytic.logEventFunction("main_function_other_function")
        when (pack.type) {
            0 -> {
                Analytic.logEventFunction("main_function_other_function_private_vault")
                // requireActivity() throws IllegalStateException if the fragment is no longer
                // attached to an activity. The second argument to startGuide differs from the
                // type: types 0, 1, 2 and 3 pass 1, 2, 4 and 3.
                PremiumSolraFenAct.startGuide(owner.requireActivity(), 1)
                val upEventInfo = upEventInfo() + ";Function=LockValt"
            }
            1 -> {
                Analytic.logEventFunction("main_function_other_function_intruder_snaps")
                PremiumSolraFenAct.startGuide(owner.requireActivity(), 2)
                val upEventInfo = upEventInfo() + ";Function=Intruders"
            }
            2 -> {
                Analytic.logEventFunction("main_function_other_function_photo_remove_info")
                PremiumSolraFenAct.startGuide(owner.requireActivity(), 4)
                val upEventInfo = upEventInfo() + ";Function=PhotoSecure"
            }
            3 -> {
                Analytic.logEventFunction("main_function_other_function_file_recovery")
                PremiumSolraFenAct.startGuide(owner.requireActivity(), 3)
                val upEventInfo = upEventInfo() + ";Function=FileRecovery"
            }
            4 -> {
                Analytic.logEventFunction("main_function_other_function_auto_clean")
                // Types 4 and 5 hand an activity class to owner.openActivity rather than building
                // an Intent here.
                owner.openActivity(SolraFenAutoJunkFileAct::class.java)
                val upEventInfo = upEventInfo() + ";Function=AutoClean"
            }
            5 -> {
                Analytic.logEventFunction("main_function_other_function_auto_safe")
                owner.openActivity(SolraFenAutoSafeAct::class.java)
                val upEventInfo = upEventInfo() + ";Function=AutoCheck"
            }
            6 -> {
                Analytic.logEventFunction("main_function_other_function_vip_icon")
                // Only type 6 builds its own Intent, from owner.context, and starts it with the
                // fragment's startActivity.
                owner.startActivity(Intent(owner.context, PremiumIconAct::class.java))
                val upEventInfo = upEventInfo() + ";Function=VipIcon"

            }
            7 -> {
                val event = upEventInfo() + ";Function=VIPSplash"
                // Type 7 logs no function-specific Analytic event. MainFragment.onZoomClicked
                // receives the clicked view's id before any permission check.
                MainFragment.onZoomClicked(owner, v.id)

                // With storage permission already held, the guide opens at once and the return
                // skips the permission request. If the context is null, nothing opens, but the
                // request is still skipped.
                if (hasStoragePermission()) {
                    owner.context?.let {
                        CleanCustomGuideAct.start(it)
                    }
                    return
                }
                // requestEachCombined emits one Permission for both storage permissions together.
                // granted is true only when both are granted, and
                // shouldShowRequestPermissionRationale is true when either still allows a
                // rationale.
                RxPermissions(owner.requireActivity())
                    .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(Consumer<Permission> {
                        // When granted and shouldShowRequestPermissionRationale are both false, the permission guide is shown. When granted is
                        // false but shouldShowRequestPermissionRationale is true, nothing happens.
                        if (!it.granted) {
                            if (!it.shouldShowRequestPermissionRationale) {
                                owner.showPermissionGuide()
                            }
                        } else {
                            // When granted is true the guide opens, but only if a context is still
                            // attached.
                            owner.context?.let {
                                CleanCustomGuideAct.start(it)
                            }
                        }
                    })
            }
        }
    }

}
