/*
 * Tests the app's registered ACTION_BATTERY_CHANGED receiver under Robolectric by broadcasting
 * battery intents and checking what follows: a BatteryCommand on RxBus, the values kept in
 * PhoneStatusManager, and the heat and low-battery notifications under ids 103 and 104. send
 * builds the intent. sendAndWait also moves the main looper's clock. title reads back a posted
 * notification's title. The notification tests need the privacy-policy flag in SPHelper to be set
 * before any broadcast.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.command.BatteryCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.PhoneStatusManager;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BatteryReceiverTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** As the system sends it, to the receiver the app registered. */
    private void send(int level, int status, int tenthsOfDegree) {
        // Scale is fixed at 100, so level reads directly as a percent. Voltage is always 3900, and
        // temperature is in tenths of a degree, as the platform reports it.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, status)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
    }

    private void sendAndWait(int level, int status, int tenthsOfDegree) {
        send(level, status, tenthsOfDegree);
        // idleFor moves the looper clock two seconds ahead, so work the receiver posts with a
        // delay of up to that time also runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String title(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // Null when no notification with this id is posted, which is how the tests check that a
        // warning was cancelled or never shown.
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void postsTheBatteryStateOnTheBusAndDropsRepeatsThatComeTooFast() {
        List<BatteryCommand> commands = new ArrayList<>();
        Disposable subscription = RxBus.getDefault().toObservable(BatteryCommand.class).subscribe(commands::add);

        // The two broadcasts go out back to back with no clock movement, and only the first
        // (charging, 80%) comes through. The second is dropped even though its values differ.
        send(80, BatteryManager.BATTERY_STATUS_CHARGING, 350);
        send(10, BatteryManager.BATTERY_STATUS_DISCHARGING, 350);
        shadowOf(Looper.getMainLooper()).idle();
        subscription.dispose();

        assertEquals(1, commands.size());
        BatteryCommand command = commands.get(0);
        assertTrue(command.isCharging());
        assertEquals(80, command.getPercent());
        assertEquals(3900, command.getVoltage());
        assertEquals(350, command.getTemperature());
        // The stored temperature is 350 tenths divided by ten, 35, while the command keeps the raw
        // 350.
        assertEquals(35, PhoneStatusManager.INSTANCE.getCpuTemperature());
        assertEquals(80, PhoneStatusManager.INSTANCE.getBatteryPercent());
    }

    @Test
    public void warnsOfHeatAndLowBatteryAgainstTheThresholds() {
        // Without this flag the receiver posts no notification at all, as
        // staysQuietUntilThePrivacyPolicyIsAgreed shows.
        SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);

        // At 42.0 degrees and 15 percent, both warnings appear: heat under 103 and low battery
        // under 104.
        sendAndWait(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 420);
        assertEquals("Your phone is warm", title(103));
        assertEquals("Battery low", title(104));

        // With the screen off, 50.0 degrees gives the overheating title, and at 50 percent the
        // low-battery notification is no longer posted.
        shadowOf(app.getSystemService(PowerManager.class)).turnScreenOn(false);
        sendAndWait(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 500);
        assertEquals("Your phone is overheating", title(103));
        assertNull(title(104));

        // At 30.0 degrees the heat notification is removed.
        sendAndWait(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        assertNull(title(103));
    }

    @Test
    public void staysQuietUntilThePrivacyPolicyIsAgreed() {
        // Even 5 percent and 70.0 degrees post nothing while the flag is unset.
        sendAndWait(5, BatteryManager.BATTERY_STATUS_DISCHARGING, 700);

        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
