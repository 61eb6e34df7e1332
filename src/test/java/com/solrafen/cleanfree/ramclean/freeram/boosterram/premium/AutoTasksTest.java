/*
 * Tests the two premium auto tasks, timed junk cleaning and the daily safety check. Turning either
 * one on requires VIP status, storage access is also needed for cleaning, and a repeating alarm is
 * scheduled with the chosen interval. A test can run the task by handing the alarm's saved intent
 * straight to AutoTaskReceiver. It then checks the deleted files, the report list and the safety
 * result. The helpers for VIP status, taps, idling and started activities come from
 * PremiumTestCase.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Auto junk clean and auto safety check: VIP settings, the alarm that runs them, their reports. */
public class AutoTasksTest extends PremiumTestCase {
    /**
     * One day in milliseconds, 86,400,000; alarm intervals are compared as multiples of it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Both permissions are granted or reported together, as the request callback below expects.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Runs the task whose alarm is next, as the alarm would. */
    private static void fireAlarm() {
        // Reads the intent wrapped in the next alarm's PendingIntent and runs the receiver on it
        // directly instead of waiting for the alarm time.
        new AutoTaskReceiver().onReceive(app(), shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent());
        idle();
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes, so the file has exactly
     * that length.
     */
    private static File file(File dir, String name, int size) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void aUserWhoIsNotVipCannotTurnTheTasksOnAndIsOfferedTheSubscription() {
        SolraFenAutoJunkFileAct clean = Robolectric.buildActivity(SolraFenAutoJunkFileAct.class).setup().get();
        idle();
        CompoundButton cleanSwitch = clean.findViewById(R.id.sw_auto_clean);
        // For a user without VIP the tap opens the subscription page, and the switch does not stay
        // on.
        tap(cleanSwitch);
        nextStarted(clean, PremiumSolraFenActivity.class);
        assertFalse(cleanSwitch.isChecked());
        assertEquals(View.VISIBLE, clean.findViewById(R.id.tv_vip).getVisibility());
        tap(clean.findViewById(R.id.tv_vip));
        nextStarted(clean, PremiumSolraFenActivity.class);

        SolraFenAutoSafeAct safe = Robolectric.buildActivity(SolraFenAutoSafeAct.class).setup().get();
        tap(safe.findViewById(R.id.sw_auto_safe));
        nextStarted(safe, PremiumSolraFenActivity.class);
        assertFalse(((CompoundButton) safe.findViewById(R.id.sw_auto_safe)).isChecked());
        // Neither task scheduled an alarm.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void autoCleanIsSavedRunsAtItsIntervalAndTheReportListsIt() throws IOException {
        becomeVip("vip_1_month");
        shadowOf(app()).grantPermissions(STORAGE);
        SolraFenAutoJunkFileAct page = Robolectric.buildActivity(SolraFenAutoJunkFileAct.class).setup().get();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.tv_vip).getVisibility());
        // The interval is picked before the switch is turned on, so the alarm is scheduled with 7
        // days, 604,800,000 ms.
        tap(page.findViewById(R.id.rb_interval_7));
        tap(page.findViewById(R.id.sw_auto_clean));
        assertTrue(SPHelper.getInstance().getBoolean(AutoJunkCleaner.KEY_SWITCH, false));
        assertEquals(7, SPHelper.getInstance().getInt(AutoJunkCleaner.KEY_INTERVAL, 0));
        assertEquals(7 * DAY, alarms().peekNextScheduledAlarm().interval);

        // The cache file and the log count as junk and are deleted; the photo under DCIM is kept.
        File cache = file(app().getCacheDir(), "thumbs/old.bin", 1000);
        File log = file(Environment.getExternalStorageDirectory(), "someapp/debug.log", 2072);
        File photo = file(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg", 500);
        fireAlarm();
        assertFalse(cache.exists());
        assertFalse(log.exists());
        assertTrue(photo.exists());

        ((ViewPager2) page.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // Idles after moving to the report page, so its list has been filled.
        idle();
        RecyclerView report = page.findViewById(R.id.rv_auto_clean_report);
        assertEquals(1, report.getAdapter().getItemCount());
        // Lays out the list so its first row exists as a child view.
        report.measure(0, 0);
        report.layout(0, 0, 1000, 1000);
        // 1000 + 2072 bytes is 3072 bytes, which is 3.0KB, from the two deleted files.
        assertEquals("3.0KB freed, 2 files",
                ((TextView) report.getChildAt(0).findViewById(R.id.tv_record_size)).getText().toString());
    }

    @Test
    public void storageAccessIsAskedBeforeAutoCleanTurnsOn() {
        becomeVip("svip_1_month");
        SolraFenAutoJunkFileAct page = Robolectric.buildActivity(SolraFenAutoJunkFileAct.class).setup().get();
        idle();
        CompoundButton cleanSwitch = page.findViewById(R.id.sw_auto_clean);
        // Without storage access the tap only asks for it; the switch stays off and no alarm is
        // set.
        tap(cleanSwitch);
        assertFalse(cleanSwitch.isChecked());
        assertNull(alarms().peekNextScheduledAlarm());
        int request = shadowOf(page).getLastRequestedPermission().requestCode;

        shadowOf(app()).grantPermissions(STORAGE);
        // The granted result is fed back by hand with the request code that was used, which turns
        // the switch on with the default one-day interval.
        page.onRequestPermissionsResult(request, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(cleanSwitch.isChecked());
        assertEquals(DAY, alarms().peekNextScheduledAlarm().interval);
    }

    @Test
    public void theDailySafetyCheckReportsAppsFromUnknownSources() {
        becomeVip("vip_3_month");
        installApp("com.example.sideloaded", "Sideloaded");
        installApp("com.example.fromstore", "From store");
        // Only this package gets an installer name; the sideloaded one has none, so it counts as
        // from an unknown source.
        app().getPackageManager().setInstallerPackageName("com.example.fromstore", "com.android.vending");
        SolraFenAutoSafeAct page = Robolectric.buildActivity(SolraFenAutoSafeAct.class).setup().get();
        // Before any run, the page shows the text for a check that has not yet run.
        assertEquals(page.getString(R.string.auto_safe_no_check), ((TextView) page.findViewById(R.id.tv_auto_safe_result)).getText().toString());
        tap(page.findViewById(R.id.sw_auto_safe));
        assertTrue(SPHelper.getInstance().getBoolean(AutoSafeChecker.KEY_SWITCH, false));
        assertEquals(DAY, alarms().peekNextScheduledAlarm().interval);

        fireAlarm();
        // A new page instance shows the stored result and the switch state that was saved.
        SolraFenAutoSafeAct again = Robolectric.buildActivity(SolraFenAutoSafeAct.class).setup().get();
        String result = ((TextView) again.findViewById(R.id.tv_auto_safe_result)).getText().toString();
        // Both installed apps were checked, and only the one without an installer is listed by its
        // label.
        assertTrue(result, result.contains("2 apps checked, 1 from unknown sources\nSideloaded"));
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_auto_safe)).isChecked());
    }

    /**
     * Same as the install helper in the special clean test: a package with a plain label and no
     * other metadata.
     */
    private static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
