/*
 * Tests LockService, which watches usage events for the app in front and starts SolraFenUnLockAct
 * for a locked package. lockNotes runs before each test: it stores a password lock and locks
 * com.example.notes. comesToFront adds a MOVE_TO_FOREGROUND event and lets the main looper run
 * half a second so the service's scheduled work sees it. The "lock_property" preference picks when
 * an unlocked app locks again. Left unset, leaving the app relocks it. 3 keeps it unlocked across
 * a brief visit elsewhere. 2 relocks every app when the screen goes off.
 */
package com.solrafen.cleanfree.ramclean.freeram.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.AppLockUtils;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.lock.SolraFenUnLockAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

public class LockServiceTest extends AppTestCase {
    private static final String NOTES = "com.example.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowUsageStatsManager usage;

    @Before
    public void lockNotes() {
        usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        AppLockUtils.saveLock(AppLockUtils.LOCK_TYPE_PASSWORD, "2580");
        AppLockUtils.setAppLocked(app, NOTES, true);
    }

    private void comesToFront(String packageName) {
        // The event is stamped one millisecond before now, so it already lies in the past when the
        // service reads recent events.
        usage.addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aLockedAppInFrontAsksForTheLockAndLeavingItLocksItAgain() {
        Robolectric.buildService(LockService.class).create();
        comesToFront(NOTES);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenUnLockAct.class.getName(), shown.getComponent().getClassName());
        // The unlock screen learns which app to unlock from the package_name extra.
        assertEquals(NOTES, shown.getStringExtra("package_name"));

        // Marks notes as unlocked, as entering the code would.
        AppLockUtils.setUnlocked(NOTES, true);
        comesToFront("com.example.other");
        // Moving to an unlocked app starts no unlock screen, but leaving notes has cleared its
        // unlocked state.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppLockUtils.isUnlocked(NOTES));
    }

    @Test
    public void withTheTimedModeABriefVisitElsewhereKeepsItUnlocked() {
        SPHelper.getInstance().putInt("lock_property", 3);
        Robolectric.buildService(LockService.class).create();
        comesToFront(NOTES);
        AppLockUtils.setUnlocked(NOTES, true);
        comesToFront("com.example.other");
        comesToFront(NOTES);
        assertTrue(AppLockUtils.isUnlocked(NOTES));

        comesToFront("com.example.other");
        // Thirty seconds away is longer than the timed mode keeps notes unlocked, so the return
        // below finds it locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        comesToFront(NOTES);
        assertFalse(AppLockUtils.isUnlocked(NOTES));
    }

    @Test
    public void withTheScreenOffModeTheScreenGoingOffLocksEveryApp() {
        SPHelper.getInstance().putInt("lock_property", 2);
        Robolectric.buildService(LockService.class).create();
        AppLockUtils.setUnlocked(NOTES, true);
        // Only the screen-off broadcast is sent, with no usage event, yet notes locks again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppLockUtils.isUnlocked(NOTES));
    }
}
