/*
 * Stand-in for the maker's base library: the registry of feature components. The app registers
 * the components it implements (SolraFenApp); one left unregistered does nothing.
 */
package com.android.skyunion.component;

import android.content.Context;
import android.content.Intent;

public class ComponentFactory {
    private static final ComponentFactory INSTANCE = new ComponentFactory();
    private BatteryComponent batteryComponent;
    private ReceiverComponent receiverComponent = (context, intent) -> { };
    private final VpnProvider vpnProvider = new standin.VpnStandIn();

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    public BatteryComponent getBatteryComponent() {
        return batteryComponent;
    }

    public void setBatteryComponent(BatteryComponent batteryComponent) {
        this.batteryComponent = batteryComponent;
    }

    /** Gets every broadcast the app's battery receiver gets. */
    public ReceiverComponent getReceiverComponent() {
        return receiverComponent;
    }

    /** The in-app browser, which the app registers (SolraFenApp). */
    private BrowserComponent browserComponent;

    public BrowserComponent getBrowserComponent() {
        return browserComponent;
    }

    public void setBrowserComponent(BrowserComponent browserComponent) {
        this.browserComponent = browserComponent;
    }

    public interface BrowserComponent {
        void jump(Context context);
    }

    /** The VPN service the premium pages start: an outside SDK, here its stand-in. */
    public VpnProvider getVpnProvider() {
        return vpnProvider;
    }

    /** The battery feature's screens, opened from the home grid. */
    public interface BatteryComponent {
        void openBatteryProtection(Context context);

        void openBatteryHealth(Context context);

        void openPowerSaving(Context context);
    }

    public interface ReceiverComponent {
        void onReceive(Context context, Intent intent);
    }

    public interface VpnProvider {
        void startVpn(android.app.Activity activity, String authToken);

        void onAuthFailed();
    }
}
