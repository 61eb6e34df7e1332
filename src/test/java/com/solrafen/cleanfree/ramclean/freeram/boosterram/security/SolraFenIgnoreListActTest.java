/*
 * Tests the ignored-risks list, using real clipboard, developer settings and Wi-Fi state. A risk
 * counts as ignored when its ignore-time preference is nonzero. The list shows a header and then
 * one row per ignored risk, and it offers fix and restore actions. row() lays out the RecyclerView
 * afresh on each call, so rows can be read after each change. tap() waits a second first, so quick
 * taps in a row are not dropped. The second test checks that the permission-watching Timer started
 * by the Wi-Fi fix is cancelled when the screen is destroyed.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.Security;
import com.solrafen.cleanfree.ramclean.freeram.util.SecurityUtilKt;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.Timer;

public class SolraFenIgnoreListActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Row i's view, the list laid out as it is now. */
    private static View row(SolraFenIgnoreListAct activity, int i) {
        RecyclerView list = activity.findViewById(R.id.emptyRecyclerView);
        // With no item animator, removed rows leave the layout at once and do not linger as
        // children.
        list.setItemAnimator(null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // getChildAt counts laid-out children. It matches the adapter position only because this
        // short list never scrolls.
        return list.getChildAt(i);
    }

    private static int rows(SolraFenIgnoreListAct activity) {
        return ((RecyclerView) activity.findViewById(R.id.emptyRecyclerView)).getAdapter().getItemCount();
    }

    private static void tap(View row, int id) {
        // Waits one second so the tap is not dropped as too soon after the previous one. Idling
        // afterwards runs the work the tap posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ignoredRisksAreListedFixedAndRestoredUntilTheListIsEmpty() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A filled clipboard and enabled ADB make both risks present. Nonzero ignore times then
        // put both on the ignored list.
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "my bank pin"));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        SPHelper.getInstance().putLong("clipboard_ignore_time", 1L);
        SPHelper.getInstance().putLong("adb_ignore_time", 1L);

        // Started by the settings hub's ignored-risks row.
        SolraFenIgnoreListAct activity = Robolectric.buildActivity(SolraFenIgnoreListAct.class,
                new Intent(app, SolraFenIgnoreListAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The header is at row 0, the clipboard at row 1 and USB debugging at row 2.
        assertEquals("header, clipboard, USB debugging", 3, rows(activity));
        assertEquals(app.getString(R.string.Safety_Risk_Usb),
                row(activity, 2).<TextView>findViewById(R.id.tv_ignore_title).getText().toString());

        // Fixing the clipboard clears it and the row goes.
        tap(row(activity, 1), R.id.btn_handle);
        // Clearing may leave no clip at all or a clip with empty text. Either counts as cleared.
        assertTrue(clipboard.getPrimaryClip() == null || TextUtils.isEmpty(clipboard.getPrimaryClip().getItemAt(0).getText()));
        assertEquals(2, rows(activity));

        // USB debugging's fix is in the developer options.
        tap(row(activity, 1), R.id.btn_handle);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Opening developer options does not turn ADB off, so the row stays.
        assertEquals(2, rows(activity));

        // Restoring it puts it back among the risks; with no risk left the header goes too.
        tap(row(activity, 1), R.id.btn_restore);
        // Restoring resets the ignore time to 0, which makes the risk unignored again.
        assertEquals(0L, SPHelper.getInstance().getLong("adb_ignore_time", -1L));
        boolean backAmongRisks = false;
        for (Security risk : SecurityUtilKt.getUnignoredSecurities(app)) {
            // Type 3 is the type this test gives USB debugging.
            backAmongRisks |= risk.getType() == 3;
        }
        assertTrue(backAmongRisks);
        // With no ignored risk left, the header goes too, and the empty view shows.
        assertEquals(0, rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void theWifiProtectionPermissionWatchStopsWhenTheScreenIsDestroyed() throws ReflectiveOperationException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network report Wi-Fi transport.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        // Denies usage access, so the fix has to wait for permissions.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        SPHelper.getInstance().putLong("wifi_safe_ignore_time", 1L);

        ActivityController<SolraFenIgnoreListAct> controller = Robolectric.buildActivity(SolraFenIgnoreListAct.class,
                new Intent(app, SolraFenIgnoreListAct.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("header, Wi-Fi protection", 2, rows(controller.get()));
        // Without usage access and location, fixing it watches for both grants.
        tap(row(controller.get(), 1), R.id.btn_handle);
        // timerField comes from AppTestCase. The Timer is captured before destroy, so the same
        // object can be checked afterwards.
        Timer watch = timerField(controller.get(), SolraFenIgnoreListAct.class, "timer");

        controller.get().finish();
        // Drives the lifecycle through to onDestroy, which is where the watch must stop.
        controller.pause().stop().destroy();
        assertCancelled(watch);
    }
}
