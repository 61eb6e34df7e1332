/*
 * Stand-in for the VPN SDK the premium VPN hands its token to (an outside service, not rebuilt).
 * It takes the backend's token and logs the start, or the auth failure; no tunnel is opened.
 */
package standin;

import android.app.Activity;

import com.android.skyunion.component.ComponentFactory;
import com.skyunion.android.base.utils.L;

/**
 * Checks nothing: any token, even null, is logged as given.
 */
public final class VpnStandIn implements ComponentFactory.VpnProvider {

    @Override
    public void startVpn(Activity activity, String authToken) {
        L.info("VPN started with token " + authToken);
    }

    @Override
    public void onAuthFailed() {
        L.error("VPN auth failed");
    }
}
