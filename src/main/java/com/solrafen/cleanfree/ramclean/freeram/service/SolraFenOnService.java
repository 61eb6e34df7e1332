/*
 * Starts a repeating wake-up chain: each start sets one alarm, after DaemonEnv.wakeUpInterval, for
 * WakeUpReceiver with ACTION_WAKE_UP, and START_STICKY asks the system to start the service again
 * if it is killed. When DaemonEnv.stopped is set, a start ends the service and sets no alarm,
 * which breaks the chain.
 */
package com.solrafen.cleanfree.ramclean.freeram.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.skyunion.android.base.service.DaemonEnv;
import com.solrafen.cleanfree.ramclean.freeram.receiver.WakeUpReceiver;

/**
 * The keep-alive service: while it runs, it asks the alarm manager to wake WakeUpReceiver again
 * after DaemonEnv's interval, which starts it anew if the system stopped it.
 */
public class SolraFenOnService extends Service {
    public static final String ACTION_WAKE_UP = "com.solrafen.cleanfree.ramclean.freeram.action.WAKE_UP";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once stopped is set, each start stops the service at once and START_NOT_STICKY keeps the
        // system from starting it again.
        if (DaemonEnv.stopped) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Intent wakeUp = new Intent(this, WakeUpReceiver.class).setAction(ACTION_WAKE_UP);
        // Request code 0 with the same intent gives the same PendingIntent each time, so the alarm
        // set below replaces the earlier one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, wakeUp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; on newer platform
        // versions a set alarm may be delivered late.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + DaemonEnv.wakeUpInterval, pendingIntent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
