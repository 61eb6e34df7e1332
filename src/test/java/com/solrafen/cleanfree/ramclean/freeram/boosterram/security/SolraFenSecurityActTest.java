/*
 * Drives the security scan screen end to end under Robolectric. Setup turns on USB debugging in
 * the global settings and plants two files in Download: one holding the test signature and one
 * holding that text without its first character. After opening, the screen must list exactly two
 * risks, with the settings risk first and the file risk second. Each row's actions then run in
 * turn: fixing the settings risk opens developer settings, fixing the file risk deletes the file
 * and shrinks the list, and ignoring the last row leaves no risk and stores it in the ignored list
 * read back through SecurityUtilKt.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.Security;
import com.solrafen.cleanfree.ramclean.freeram.util.SecurityUtilKt;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class SolraFenSecurityActTest extends AppTestCase {
    /** The standard anti-virus test file's content. */
    private static final String TEST_VIRUS = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Measures the list and lays it out in a 1000 by 4000 box so its rows exist as child views;
     * without a layout pass, getChildAt returns null. Call it again after any change to the
     * adapter so the children match the new data.
     */
    private static RecyclerView rows(SolraFenSecurityAct act) {
        RecyclerView list = act.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void risksOfTheSettingsAndFilesAreFoundFixedOrIgnored() throws IOException {
        // Runs io-scheduler work on the calling thread, so the scan is complete by the time the
        // main looper is idled below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        File virus = new File(Environment.getExternalStorageDirectory(), "Download/test.com");
        virus.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(virus)) {
            writer.write(TEST_VIRUS);
        }
        // Without its first character this file should not match, so it must not be listed; that
        // is why the count below is two and not three.
        File harmless = new File(virus.getParentFile(), "notes.txt");
        try (FileWriter writer = new FileWriter(harmless)) {
            writer.write(TEST_VIRUS.substring(1));
        }

        SolraFenSecurityAct act = Robolectric.buildActivity(SolraFenSecurityAct.class,
                new Intent(app, SolraFenSecurityAct.class)).setup().get();
        // Drains work posted to the main thread so that the result text and the adapter are filled
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 risks found", ((TextView) act.findViewById(R.id.tv_scan_result)).getText().toString());
        RecyclerView list = rows(act);
        // Row 0 is the settings risk and row 1 is the planted file, whose description is its full
        // path.
        assertEquals("USB debugging is on", ((TextView) list.getChildAt(0).findViewById(R.id.tv_risk_title)).getText().toString());
        assertEquals(virus.getPath(), ((TextView) list.getChildAt(1).findViewById(R.id.tv_risk_desc)).getText().toString());

        // This fix only opens the developer settings screen and leaves the setting on, so the same
        // risk is still present and can be ignored later.
        list.getChildAt(0).findViewById(R.id.btn_fix).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());

        list.getChildAt(1).findViewById(R.id.btn_fix).performClick();
        assertFalse(virus.exists());
        // The file row is gone after deletion, so a fresh layout is needed before the remaining
        // child can be reached at index 0.
        list = rows(act);
        assertEquals(1, list.getAdapter().getItemCount());

        // Only the USB debugging row is left; ignoring it empties the list and changes the summary
        // text.
        list.getChildAt(0).findViewById(R.id.btn_ignore).performClick();
        assertEquals("No risk found: your phone is safe", ((TextView) act.findViewById(R.id.tv_scan_result)).getText().toString());
        List<Security> ignored = SecurityUtilKt.getIgnoredSecurities(app);
        // The ignored list holds two entries: the first is one that isRiskItem rejects and the
        // second has type 3.
        assertEquals(2, ignored.size());
        assertFalse(SecurityUtilKt.isRiskItem(ignored.get(0)));
        assertEquals(3, ignored.get(1).getType());
    }
}
