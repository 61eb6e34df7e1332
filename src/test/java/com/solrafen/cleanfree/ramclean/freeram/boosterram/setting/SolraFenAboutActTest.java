/*
 * Tests the About screen against the test backend that BackendTestCase provides. installedVersion
 * rewrites the package manager's record, so both the version label and the update check see a
 * chosen version. open starts the screen through its full lifecycle, and checkUpdate presses the
 * update button and then drains the looper. The SPHelper flag "show_update_tip" is shared between
 * the update check and the red dot: an older build sets it and shows the update dialog, the newest
 * build clears it with a toast, and going offline gives a network error toast instead. The last
 * test checks that the two links in the policy text open SolraFenBrowser with fixed URLs.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.UpdateDialog;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SolraFenAboutActTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** This build's version, as the backend's update check compares it with the latest (code 2). */
    private void installedVersion(String name, int code) {
        // Edits the package record in place, so later lookups by the screen return these values.
        // Call it before open(), because the version label is already shown right after setup.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = name;
        info.versionCode = code;
    }

    /** Started as the settings row starts it. */
    private ActivityController<SolraFenAboutAct> open() {
        // setup() takes the activity through create, start and resume, so views and click
        // listeners are ready.
        return Robolectric.buildActivity(SolraFenAboutAct.class, new Intent(app, SolraFenAboutAct.class)).setup();
    }

    private static void checkUpdate(SolraFenAboutAct activity) {
        // Advances the main clock one second before the click, as the tap helpers in the other
        // tests do, and then drains what the click posted so the dialog or toast is in place
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnUpdate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOlderVersionIsShownTheUpdateAndTheRedDot() {
        installedVersion("1.0.0", 1);
        ActivityController<SolraFenAboutAct> controller = open();
        SolraFenAboutAct activity = controller.get();
        assertEquals("v1.0.0", activity.<TextView>findViewById(R.id.tvVersionName).getText().toString());

        checkUpdate(activity);

        // The dialog is looked up with its full class name as the fragment tag.
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName());
        assertEquals("Version 1.0.1", dialog.requireView().<TextView>findViewById(R.id.tv_update_version).getText().toString());
        assertTrue(SPHelper.getInstance().getBoolean("show_update_tip", false));
        // The red dot is read again on resume, so this pause and resume shows it picking up the
        // flag set by the check: installed code 1 is below the latest code 2.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivReddot).getVisibility());
    }

    @Test
    public void theLatestVersionSaysSoAndOfflineNothingIsAsked() {
        installedVersion("1.0.1", 2);
        // The flag is preset to true so that reading false afterwards proves this check cleared
        // it.
        SPHelper.getInstance().putBoolean("show_update_tip", true);
        SolraFenAboutAct activity = open().get();

        checkUpdate(activity);
        assertEquals(app.getString(R.string.Sidebar_About_CheckUpdateNewest), ShadowToast.getTextOfLatestToast());
        // The default passed here is true, so false can only come from a value that was stored.
        assertEquals(false, SPHelper.getInstance().getBoolean("show_update_tip", true));

        // With no active network the check reports a network error rather than asking the backend,
        // as the test name says.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        checkUpdate(activity);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePolicyAndTermsOpenInTheAppsBrowser() {
        SolraFenAboutAct activity = open().get();
        TextView links = activity.findViewById(R.id.tvPolicyAndService);
        // Exactly two clickable spans are expected: index 0 is the privacy policy and index 1 is
        // the terms.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);

        spans[0].onClick(links);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolraFenBrowser.class.getName(), policy.getComponent().getClassName());
        // The target address travels in the SolraFenBrowser.EXTRA_URL extra, not as the intent's
        // data.
        assertEquals("https://app.example/privacy-policy", policy.getStringExtra(SolraFenBrowser.EXTRA_URL));
        spans[1].onClick(links);
        assertEquals("https://app.example/terms-of-service", shadowOf(activity).getNextStartedActivity().getStringExtra(SolraFenBrowser.EXTRA_URL));
    }
}
