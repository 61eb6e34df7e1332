/*
 * Polls the usage events every 500 ms on the main thread to learn which app came to the front
 * last. When the front app changes, the app that was left is locked again at once in mode 1, or
 * its leave time is kept in modes 3 and 4; in mode 2 the screen-off receiver clears all unlocks
 * instead. The app that comes to the front is checked against AppLockUtils, relocked if its timed
 * grace has run out, and covered by SolraFenUnLockAct when still locked. foregroundApp and leftAt
 * are touched only on the main thread by the polling runnable.
 */
package com.solrafen.cleanfree.ramclean.freeram.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SolraFenUnLockAct;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.LocalAppDaoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches which app is in front (usage events) and shows the unlock screen over a locked app that
 * is not unlocked. An unlocked app locks again as lockMode says.
 */
public class LockService extends Service {
    /**
     * When an unlocked app locks again, as pref lock_property: 1 on leaving it, 2 when the screen
     * goes off, 3 30 s after leaving it, 4 one minute after leaving it.
     */
    public static int lockMode = 1;
    /**
     * Half-second polling: a locked app can show for up to about this long before the unlock
     * screen covers it.
     */
    private static final long CHECK_INTERVAL_MS = 500;

    /**
     * The main looper runs both the check and the screen-off receiver, so foregroundApp and leftAt
     * need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** When each app was left, for the timed modes. */
    private final Map<String, Long> leftAt = new HashMap<>();
    /**
     * The last package other than this app seen in front; null until the first change is found.
     */
    private String foregroundApp;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            // The next run is posted only after this one ends, so runs never overlap; onDestroy
            // removes the pending run.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // In mode 2, every unlock is cleared when the screen goes off, through
            // LocalAppDaoHelper.
            if (lockMode == 2) {
                new LocalAppDaoHelper(context).initLocalAppIsSetUnLock();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once when the service is created; a later change to the pref does not reach this
        // service unless lockMode is set directly or the service is created again.
        lockMode = SPHelper.getInstance().getInt("lock_property", 1);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        handler.post(check);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to start the service again after it is killed, which runs
        // onCreate and starts polling again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForegroundApp() {
        String top = foregroundPackage();
        // The app's own screens (the unlock screen among them) neither leave nor enter an app.
        if (top == null || top.equals(getPackageName()) || top.equals(foregroundApp)) {
            return;
        }
        // Leaving an app: mode 1 locks it again at once, modes 3 and 4 note the leave time, and
        // mode 2 does nothing here.
        if (foregroundApp != null) {
            if (lockMode == 1) {
                AppLockUtils.setUnlocked(foregroundApp, false);
            } else if (lockMode == 3 || lockMode == 4) {
                leftAt.put(foregroundApp, SystemClock.elapsedRealtime());
            }
        }
        foregroundApp = top;
        if (!AppLockUtils.isAppLocked(top)) {
            return;
        }
        // The leave time is taken out on return, so each time away is judged once. In mode 3,
        // leaving at 100,000 ms and returning at 125,000 ms is 25,000 < 30,000 and the app stays
        // unlocked; returning at 131,000 ms locks it again.
        Long left = leftAt.remove(top);
        if (left != null && SystemClock.elapsedRealtime() - left >= (lockMode == 3 ? 30_000L : 60_000L)) {
            AppLockUtils.setUnlocked(top, false);
        }
        // While the unlock screen shows, this app is in front and is ignored, and foregroundApp is
        // still the locked app; when that app comes back after unlocking, it equals foregroundApp
        // and nothing is shown again.
        if (!AppLockUtils.isUnlocked(top)) {
            startActivity(new Intent(this, SolraFenUnLockAct.class)
                    .putExtra("package_name", top)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The app whose screen came to the front last, in the last minute. */
    private String foregroundPackage() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // Only the last minute is queried, so when no app came to the front in that minute the
        // result is null and the check changes nothing.
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60_000L, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events arrive in time order, so the last MOVE_TO_FOREGROUND wins.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }
}
