/*
 * Tests the boost screen. setUp makes IO work synchronous, installs three apps, reports five
 * packages as running and sets 1024 MB free out of 4096 MB. open starts the screen with
 * "accelerate_from" 2 and drains the looper. boostAllButLast unticks the third row, starts the
 * boost, raises free memory to 1536 MB and advances by FREE_DELAY_MS so the freed amount is shown.
 * The tests check the list and the used-memory figure, the "already boosted" state on a quick
 * second visit, and that the button is disabled when nothing is ticked.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.BoostTestApps;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SolraFenAccelerateScanAndListTest extends AppTestCase {
    /**
     * Bytes in a megabyte, declared long so that products such as 4096 * MB are computed in long.
     */
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Only these three installed apps get rows: the app's own package and com.android.unknown
        // run too but are left out, which is why 5 running give 3 rows.
        BoostTestApps.install("com.example.chat", "com.example.video", "com.example.maps");
        BoostTestApps.run(RuntimeEnvironment.getApplication().getPackageName(), "com.example.chat",
                "com.example.video", "com.example.maps", "com.android.unknown");
        // 1024 of 4096 MB free means 3072 / 4096 used, the 75% asserted below.
        setAvailableMemory(1024 * MB);
    }

    private static void setAvailableMemory(long bytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096 * MB;
        memory.availMem = bytes;
        shadowOf(BoostTestApps.activityManager()).setMemoryInfo(memory);
    }

    /** As the functions grid opens it from the scan code result. */
    private SolraFenAccelerateScanAndList open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolraFenAccelerateScanAndList.class)
                .putExtra("accelerate_from", 2);
        SolraFenAccelerateScanAndList activity =
                Robolectric.buildActivity(SolraFenAccelerateScanAndList.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(SolraFenAccelerateScanAndList activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Boosts with the last app unticked; the memory freed meanwhile is shown. */
    private static void boostAllButLast(SolraFenAccelerateScanAndList activity) {
        RecyclerView list = activity.findViewById(R.id.rv_apps);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_select)).setChecked(false);
        activity.findViewById(R.id.btn_action).performClick();
        // Free memory is raised after the click but before the delay passes, so the reading after
        // FREE_DELAY_MS sees 1536 - 1024 = 512 MB, shown as "512.0MB freed".
        setAvailableMemory(1536 * MB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SolraFenAccelerateScanAndList.FREE_DELAY_MS));
    }

    @Test
    public void listsTheRunningAppsAndStopsTheTickedOnesShowingTheMemoryFreed() {
        SolraFenAccelerateScanAndList activity = open();

        assertEquals("Memory used: 75%", text(activity, R.id.tv_value));
        assertEquals("3 apps are running", text(activity, R.id.tv_found_amount));
        RecyclerView list = activity.findViewById(R.id.rv_apps);
        assertEquals(3, list.getAdapter().getItemCount());

        boostAllButLast(activity);

        // The last package stopped is com.example.video, the second row, so the unticked third row
        // was never stopped.
        assertEquals("com.example.video", BoostTestApps.lastStopped());
        assertEquals("512.0MB freed", text(activity, R.id.tv_result));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_action).getVisibility());
    }

    @Test
    public void aSecondBoostSoonAfterShowsThePhoneBoostedAlready() {
        boostAllButLast(open());

        // A new instance opened right after a boost shows the boosted result and hides the app
        // list, so the state carries across instances.
        SolraFenAccelerateScanAndList again = open();

        assertEquals("Your phone is already boosted", text(again, R.id.tv_result));
        assertEquals(View.GONE, again.findViewById(R.id.rv_apps).getVisibility());
    }

    @Test
    public void boostIsOffWhileNoAppIsTicked() {
        SolraFenAccelerateScanAndList activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_apps);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 3; i++) {
            ((CheckBox) list.getChildAt(i).findViewById(R.id.cb_select)).setChecked(false);
        }

        // With every row unticked the button is disabled and nothing has been stopped.
        assertFalse(activity.findViewById(R.id.btn_action).isEnabled());
        assertNull(BoostTestApps.lastStopped());
    }
}
