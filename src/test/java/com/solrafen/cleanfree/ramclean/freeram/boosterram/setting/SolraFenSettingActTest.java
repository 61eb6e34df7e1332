/*
 * Tests the settings screen row by row. open starts it as a full activity; tap advances one
 * second, clicks a view, drains the looper and returns the intent that was started, or null if
 * none was; screenOf reads the target class of an explicit intent. The tests cover where each row
 * leads and that feedback is blocked offline. They also cover share, which uses a link fetched
 * from the backend, stores it under "share_url_key" and falls back to that stored value when the
 * fetch fails. Finally they cover the temperature unit dialog, whose choice persists and reaches
 * BatteryModel, and the language popup, which saves "select_language" and restarts the screen in
 * that locale.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RestartDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.UpdateTemperatureUnitDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.floatingball.FloatingSolraFenSettingAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.security.SolraFenIgnoreListAct;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.data.model.BatteryModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SolraFenSettingActTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen as IntentUtil.openSettings starts it. */
    private SolraFenSettingAct open() {
        return Robolectric.buildActivity(SolraFenSettingAct.class, new Intent(app, SolraFenSettingAct.class)).setup().get();
    }

    /** Taps a row past the double-tap guard and gives what it started. */
    private static Intent tap(SolraFenSettingAct activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started, and it gives null when nothing was started, which the offline check relies
        // on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screenOf(Intent intent) {
        // Only for explicit intents; the share chooser has no component and is checked by its
        // action instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensWhatItNames() {
        SolraFenSettingAct activity = open();

        // The taps must not share a moment in time, which tap ensures by advancing one second
        // before each click.
        assertEquals(SolraFenIgnoreListAct.class.getName(), screenOf(tap(activity, R.id.layout_ignore_risk)));
        assertEquals(FloatingSolraFenSettingAct.class.getName(), screenOf(tap(activity, R.id.layout_home_ball)));
        assertEquals(SolraFenAboutAct.class.getName(), screenOf(tap(activity, R.id.layout_about)));
        assertEquals(SolraFenFeedbackAct.class.getName(), screenOf(tap(activity, R.id.tv_feedback)));
        assertEquals("com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoJunkFileAct",
                screenOf(tap(activity, R.id.layout_auto_clean)));
        assertEquals("com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.SolraFenAutoSafeAct",
                screenOf(tap(activity, R.id.layout_safe_check)));

        // Offline the feedback screen is not opened.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Null means the feedback screen was not started at all while offline.
        assertEquals(null, tap(activity, R.id.tv_feedback));
    }

    @Test
    public void shareSendsTheFetchedLinkAndFallsBackToTheCachedOneOffline() {
        SolraFenSettingAct activity = open();

        Intent chooser = tap(activity, R.id.tv_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; the text to share is read from
        // that inner intent.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the share message, a space and then the link, as the offline assertion below
        // spells out, so only the ending is checked here.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/cleanfree"));
        // The fetched link is stored under share_url_key, the same key the offline fallback reads.
        assertEquals("https://share.example/cleanfree", SPHelper.getInstance().getString("share_url_key"));

        SPHelper.getInstance().putString("share_url_key", "https://cached.example/app");
        // Port 1 on loopback makes the fetch fail. The property is restored right after the tap
        // and before any assertion, so a failing assertion cannot leave later tests pointed at the
        // unreachable address.
        System.setProperty("backend.url", "http://127.0.0.1:1/"); // unreachable
        shared = tap(activity, R.id.tv_share).getParcelableExtra(Intent.EXTRA_INTENT);
        System.setProperty("backend.url", backend.url());
        assertEquals(app.getString(R.string.Sidebar_Share_Content) + " https://cached.example/app",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theChosenTemperatureUnitIsSavedAndShownWhereTemperaturesShow() {
        SolraFenSettingAct activity = open();
        TextView unit = activity.findViewById(R.id.tv_t);
        // Celsius is shown before any choice has been made.
        assertEquals("℃", unit.getText().toString());

        tap(activity, R.id.ll_t);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateTemperatureUnitDialog.class.getSimpleName());
        dialog.requireView().findViewById(R.id.tv_fahrenheit).performClick();

        assertEquals("℉", unit.getText().toString());
        // A second, fresh instance also shows Fahrenheit, proving the choice was stored and not
        // just set on the view.
        assertEquals("℉", open().<TextView>findViewById(R.id.tv_t).getText().toString());
        // BatteryModel reads the same stored unit, so its temperature string comes out in
        // Fahrenheit with one decimal and a °F suffix.
        BatteryModel battery = new BatteryModel(app, true, 80, BatteryManager.BATTERY_HEALTH_GOOD, 4000, 300);
        assertEquals("86.0°F", battery.getTemperature());
    }

    @Test
    public void choosingALanguageSavesItAndRestartsIntoIt() {
        SolraFenSettingAct activity = open();
        tap(activity, R.id.tv_language);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // The second row is Spanish; the restart dialog asks first.
        ((android.view.ViewGroup) popup.getContentView().findViewById(R.id.ll_language)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RestartDialog restart = (RestartDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(RestartDialog.class.getName());
        restart.requireView().findViewById(R.id.btn_restart_confirm).performClick();

        // The language code is stored before the restart, so the new instance can read it.
        assertEquals("es", SPHelper.getInstance().getString("select_language"));
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        // FLAG_ACTIVITY_CLEAR_TASK makes the relaunch replace the whole task, and the current
        // screen finishes.
        assertTrue((restarted.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        // Starting a new instance from that same intent shows the stored language applied to its
        // resource configuration.
        SolraFenSettingAct again = Robolectric.buildActivity(SolraFenSettingAct.class, restarted).setup().get();
        assertEquals("es", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
