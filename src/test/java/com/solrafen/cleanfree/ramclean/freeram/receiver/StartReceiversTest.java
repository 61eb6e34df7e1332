/*
 * Tests three receivers. The package-added receiver finds a downloaded APK of the newly installed
 * package and posts a notification whose tap deletes that file. WakeUpReceiver starts
 * SolraFenOnService, which in turn schedules an alarm back to the receiver, unless
 * DaemonEnv.stopped is set. The boot auto-start receiver binds and starts CleanPhoneService only
 * once the privacy policy is agreed. After each broadcast or tap, idle runs the main looper's
 * pending tasks so results can be asserted.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.skyunion.android.base.service.DaemonEnv;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.service.CleanPhoneService;
import com.solrafen.cleanfree.ramclean.freeram.service.SolraFenOnService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The install notification of a leftover APK, and the keep-alive receivers and services. */
public class StartReceiversTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installingAnAppOffersToDeleteItsApkAndTheTapDeletesIt() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The Downloads folder may not exist yet under Robolectric; it is created first so
        // createNewFile can succeed.
        downloads.mkdirs();
        File apk = new File(downloads, "game-1.2.apk");
        assertTrue(apk.createNewFile());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // Makes the package manager report this file as an archive of com.example.game, the same
        // package the broadcast below names.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);

        // The package name travels in the "package:" data URI, as in the system's own broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's text names the leftover file.
        assertTrue(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("game-1.2.apk"));

        // Set before the tap, so work the tap schedules on the io scheduler runs at once on this
        // thread and the file is already gone when checked.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        shown.get(0).contentIntent.send();
        idle();
        assertFalse(apk.exists());
    }

    @Test
    public void theWakeUpKeepsTheServiceRunningUntilTheKeepAliveIsStopped() {
        new WakeUpReceiver().onReceive(app, new Intent(SolraFenOnService.ACTION_WAKE_UP));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SolraFenOnService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, which is when the
        // service schedules its alarm.
        Robolectric.buildService(SolraFenOnService.class, started).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent targets WakeUpReceiver, closing the loop: the alarm wakes the
        // receiver, and the receiver starts the service again.
        Intent wakeUp = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(WakeUpReceiver.class.getName(), wakeUp.getComponent().getClassName());

        // This static flag is shared by every test in the JVM, so the finally block resets it even
        // when the assertion fails.
        DaemonEnv.stopped = true;
        try {
            new WakeUpReceiver().onReceive(app, wakeUp);
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            DaemonEnv.stopped = false;
        }
    }

    @Test
    public void theAutoStartBindsTheCleanServiceOnlyAfterTheUserAgreed() {
        // No agreement flag yet, so the boot broadcast binds nothing.
        new WakeUpReceiver.WakeUpAutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);
        new WakeUpReceiver.WakeUpAutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Besides the one binding, the service is also started.
        assertEquals(CleanPhoneService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
