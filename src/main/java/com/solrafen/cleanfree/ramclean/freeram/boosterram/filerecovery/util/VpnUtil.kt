/*
 * Tells whether a VPN carries the active network, and starts the app's VPN through the provider
 * that ComponentFactory supplies, after fetching an auth token from DataManager. startVpn returns
 * at once; the token arrives later on the main thread, and only then is the provider called.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.android.skyunion.component.ComponentFactory
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.L
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The premium VPN: whether a VPN runs, and starting the app's VPN service with a backend token. */
object VpnUtil {

    @JvmStatic
    fun isVpnConnected(): Boolean {
        val manager = BaseApp.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6, the active network's legacy type is compared. A missing manager or
            // network gives false.
            return manager?.activeNetworkInfo?.type == ConnectivityManager.TYPE_VPN
        }
        val network = manager?.activeNetwork ?: return false
        // From Android 6 on, the active network's capabilities must include the VPN transport.
        return manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }

    /** Gets a VPN token from the backend and hands it to the VPN service. */
    @JvmStatic
    fun startVpn(activity: Activity) {
        // Without a VPN provider, nothing is fetched.
        val provider = ComponentFactory.getInstance().vpnProvider ?: return
        // The subscription is not stored anywhere. A reply without a token calls neither startVpn
        // nor onAuthFailed.
        DataManager.getInstance().fetchVpnAuth()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                model.data?.auth_token?.let { provider.startVpn(activity, it) }
            }, {
                L.error(it.toString())
                provider.onAuthFailed()
            })
    }
}
