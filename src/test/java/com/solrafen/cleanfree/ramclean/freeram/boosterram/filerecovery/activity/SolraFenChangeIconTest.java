/*
 * Taps each button on the icon-switch page and checks, through PackageManager, that only the
 * matching launcher alias is enabled and every other alias is disabled. ALIASES and BUTTONS are
 * parallel arrays: the button at index i must select the alias at index i. Between taps, one
 * second of main-looper time passes, because a tap that comes right after another is dropped.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SolraFenChangeIconTest extends AppTestCase {
    /**
     * The order must match BUTTONS index for index; the aliases are resolved as the app package
     * plus "." plus the name.
     */
    private static final String[] ALIASES = {"IconNormal", "IconRed", "IconRedP", "IconNormalDouble",
            "IconRedDouble", "IconRedPDouble", "IconVip"};
    private static final int[] BUTTONS = {R.id.normal_button, R.id.red_button, R.id.redp_button,
            R.id.normal_double_button, R.id.red_double_button, R.id.redp_double_button, R.id.vip_button};

    private static void assertOnlyEnabled(SolraFenChangeIcon activity, String alias) {
        PackageManager pm = activity.getPackageManager();
        for (String each : ALIASES) {
            // Every alias is queried, so a stray enabled alias fails the check too. The alias name
            // is the failure message.
            int state = pm.getComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName() + "." + each));
            assertEquals(each, each.equals(alias) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
        }
    }

    @Test
    public void eachButtonSwitchesToItsOwnLauncherIcon() {
        SolraFenChangeIcon activity = Robolectric.buildActivity(SolraFenChangeIcon.class).setup().get();
        for (int i = BUTTONS.length - 1; i >= 0; i--) {
            activity.findViewById(BUTTONS[i]).performClick();
            assertOnlyEnabled(activity, ALIASES[i]);
            // Advancing the looper one second lets the next tap count instead of being dropped as
            // too soon.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A second tap right after the first is dropped.
        activity.findViewById(R.id.red_button).performClick();
        activity.findViewById(R.id.vip_button).performClick();
        // The vip tap came with no time in between, so IconRed stays the only enabled alias.
        assertOnlyEnabled(activity, "IconRed");
    }
}
