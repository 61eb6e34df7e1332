/*
 * Tests the VIP icon toggle on PremiumIconAct. The toggle switches the launcher between the
 * IconVip and IconNormal activity aliases and saves the choice under app_icon_state and
 * show_vip_icon in SPHelper. A user who is not VIP is sent to the subscription page and nothing
 * changes. A VIP can turn the icon on, and a freshly built page restores the saved state and can
 * turn it off again.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PremiumIconActTest extends PremiumTestCase {

    /**
     * The alias is the package name plus the given suffix, so both aliases must be declared under
     * the app's own package name.
     */
    private static int aliasState(PremiumIconAct page, String alias) {
        return page.getPackageManager().getComponentEnabledSetting(
                new ComponentName(page, page.getPackageName() + "." + alias));
    }

    @Test
    public void aUserWhoIsNotVipIsSentToTheSubscriptionPage() {
        PremiumIconAct page = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        View toggle = page.findViewById(R.id.btnOpenVipIcon);
        tap(toggle);
        nextStarted(page, PremiumSolraFenActivity.class);
        assertFalse(toggle.isSelected());
        // An untouched alias reads COMPONENT_ENABLED_STATE_DEFAULT, so this only asserts "not
        // enabled" rather than "disabled".
        assertFalse(aliasState(page, "IconVip") == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    @Test
    public void theToggleSwitchesTheLauncherIconAndSavesIt() {
        becomeVip("vip_3_month");
        PremiumIconAct page = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        View toggle = page.findViewById(R.id.btnOpenVipIcon);

        tap(toggle);
        assertTrue(toggle.isSelected());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState(page, "IconVip"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(page, "IconNormal"));
        // app_icon_state is 3 while the VIP icon is on and 0 after it is switched back (checked
        // below).
        assertEquals(3, SPHelper.getInstance().getInt("app_icon_state", -1));
        assertTrue(SPHelper.getInstance().getBoolean("show_vip_icon", false));

        // A new activity has no state from the first one, so its selected toggle must come from
        // the saved preferences.
        PremiumIconAct again = Robolectric.buildActivity(PremiumIconAct.class).setup().get();
        assertTrue(again.findViewById(R.id.btnOpenVipIcon).isSelected());
        tap(again.findViewById(R.id.btnOpenVipIcon));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState(again, "IconNormal"));
        assertEquals(0, SPHelper.getInstance().getInt("app_icon_state", -1));
        assertFalse(SPHelper.getInstance().getBoolean("show_vip_icon", true));
    }
}
