/*
 * Checks the content intents of the high-temperature notification (id 103) and the low-battery
 * notification (id 104). The intent_param_mode extra must be 7 and 8 respectively. A launcher
 * activity for the app's own package is registered first.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RemoteViewManagerTest extends AppTestCase {

    private static int modeOf(Notification notification) {
        // Takes the Intent saved in the notification's PendingIntent; 0 when the extra is missing.
        return shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("intent_param_mode", 0);
    }

    @Test
    public void cpuNotificationsOpenTheCpuCoolerAndTheLowBatteryOnePowerSaving() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app.getPackageName();
        launcher.activityInfo.name = app.getPackageName() + ".Launcher";
        // Robolectric resolves no launcher intent unless told to, so a MAIN/LAUNCHER entry is
        // added for the app's own package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), launcher);

        RemoteViewManager.INSTANCE.showHighTemperatureNotification();
        RemoteViewManager.INSTANCE.showLowBatteryNotification(15);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(7, modeOf(shadowOf(manager).getNotification(103)));
        assertEquals(8, modeOf(shadowOf(manager).getNotification(104)));
    }
}
