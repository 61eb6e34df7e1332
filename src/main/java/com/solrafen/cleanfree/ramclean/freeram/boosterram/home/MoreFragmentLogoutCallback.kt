/*
 * Carries out a logout for the more page in a fixed order. It logs the event, drops the stored
 * user record, signs out of the saved provider and resets login_type. It then clears UserHelper,
 * asks for a new snid and refreshes the VIP label and logout entry. On error it only hides the
 * BaseActivity loading indicator.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home

import androidx.fragment.app.FragmentActivity
import com.android.skyunion.baseui.BaseActivity
import com.phonecooler.powerful.fancy.fb.FacebookAuth
import com.phonecooler.powerful.fancy.google.GoogleAuth
import com.solrafen.cleanfree.ramclean.freeram.util.UserLogoutCallback
import com.solrafen.cleanfree.ramclean.freeram.util.requestSnid
import com.skyunion.android.base.common.UserHelper
import com.skyunion.android.base.utils.SPHelper

class MoreFragmentLogoutCallback(private val activity: FragmentActivity, private val fragment: MoreFragment) :
    UserLogoutCallback {
    override fun onLogoutDone() {
        // The event is recorded through the fragment before any state is touched.
        fragment.trackEvent("Vip_LoginOut_Done")
        MoreFragment.resetUserInfo(fragment)
        // Signs out of the provider saved in login_type: 1 is Google, 2 is Facebook, any other
        // value skips this.
        when (SPHelper.getInstance().getInt("login_type", 0)) {
            1 -> {
                val googleAuth: GoogleAuth? = MoreFragment.getGoogleAuth(fragment)
                googleAuth?.signOut()
            }
            2 -> {
                val facebookAuth: FacebookAuth? = MoreFragment.getFacebookAuth(fragment)
                facebookAuth?.signOut()
            }
        }
        // Reset only after the sign-out above, which needs the old value.
        SPHelper.getInstance().putInt("login_type", 0)
        // Cleared before the refresh at the end, so refreshVipState reads the state after logout.
        UserHelper.clearUser()
        // Asks for a new snid once the user is cleared; its callback reloads network data.
        requestSnid(LogoutSnidCallback())
        // Runs last, after the user and login type are cleared.
        MoreFragment.refreshVipState(fragment)
    }

    /**
     * Expects a BaseActivity, or the cast throws; only the loading indicator is hidden.
     */
    override fun onLogoutError() {
        (activity as BaseActivity).hideLoading()
    }
}
