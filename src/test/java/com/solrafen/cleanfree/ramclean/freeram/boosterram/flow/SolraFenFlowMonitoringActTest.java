/*
 * Tests for the data-usage page, with NetworkStatsManager and NetworkStats shadowed. querySummary
 * filters a static history by network type and time window, and the resulting NetworkStats serves
 * the matching rows one by one as buckets carrying uid, rx and tx bytes. Before each test a
 * network-stats binder is published so the system service can be obtained at all. Installed apps
 * are mapped to their uids so the page can label per-uid totals. The tests check the today and
 * this-month tabs, the row order and the totals, plus the path where usage access is missing.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.INetworkStatsService;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Data usage, as the home page opens it once usage access is held (and to ask for it). */
@Config(shadows = {SolraFenFlowMonitoringActTest.ShadowStatsManager.class, SolraFenFlowMonitoringActTest.ShadowStats.class})
public class SolraFenFlowMonitoringActTest extends AppTestCase {

    /** The phone's network history: rows of {network type, uid, rx bytes, tx bytes, time}. */
    @Implements(NetworkStatsManager.class)
    public static class ShadowStatsManager {
        /**
         * The list is shared by every test because it is static, so a test clears it before adding
         * rows. Each row is {network type, uid, rx, tx, time}.
         */
        static final List<long[]> history = new ArrayList<>();

        @Implementation
        protected NetworkStats querySummary(int networkType, String subscriberId, long startTime, long endTime) {
            // The NetworkStats is made without its real constructor, and its shadow is then handed
            // the filtered rows.
            NetworkStats stats = Shadow.newInstanceOf(NetworkStats.class);
            List<long[]> rows = new ArrayList<>();
            for (long[] row : history) {
                if (row[0] == networkType && row[4] >= startTime && row[4] <= endTime) {
                    rows.add(row);
                }
            }
            ((ShadowStats) Shadow.extract(stats)).rows = rows;
            return stats;
        }
    }

    @Implements(NetworkStats.class)
    public static class ShadowStats {
        /**
         * rows is filled by querySummary, and next is the read cursor over them, starting at 0.
         */
        List<long[]> rows;
        int next;

        @Implementation
        protected boolean hasNextBucket() {
            return next < rows.size();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            // Each call hands out the row at the cursor and moves the cursor on. Only uid, rx
            // bytes and tx bytes are written into the bucket; other fields stay at their defaults.
            long[] row = rows.get(next++);
            ReflectionHelpers.setField(bucket, "mUid", (int) row[1]);
            ReflectionHelpers.setField(bucket, "mRxBytes", row[2]);
            ReflectionHelpers.setField(bucket, "mTxBytes", row[3]);
            return true;
        }

        /**
         * Empty, so closing or collecting a shadowed NetworkStats does nothing.
         */
        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }

    /** The phone has a network statistics service (what it answers is the history above). */
    @Before
    public void publishNetworkStatsService() {
        // A null proxy stands in for the binder so the service lookup succeeds. The data the page
        // reads comes from the shadowed querySummary, not from this proxy.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
    }

    // Besides installing the package, the uid is mapped to its package so a bucket's uid resolves
    // to this app and its label.
    private static void installApp(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, packageName);
    }

    private static String row(RecyclerView list, int position, int id) {
        // The list must be laid out first, or the holder at position is null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        return laidOut(list, 480);
    }

    private static RecyclerView laidOut(RecyclerView list, int width) {
        // An exact width and height make the RecyclerView bind holders for its visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 2000);
        return list;
    }

    @Test
    public void showsEachAppsMobileAndWifiTodayAndThisMonth() {
        Application app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        installApp("com.video", "Video", 10_100);
        installApp("com.chat", "Chat", 10_200);
        long now = System.currentTimeMillis();
        Calendar monthStart = Calendar.getInstance();
        // Only the day and hour are reset. Minutes and seconds keep the current time, so
        // earlierThisMonth falls within the first hour of the 1st. It is before today unless today
        // is the 1st.
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        long earlierThisMonth = monthStart.getTimeInMillis() + 60_000;
        ShadowStatsManager.history.clear();
        // Today Video has Wi-Fi 3000 rx + 1000 tx = 4000 and mobile 1024. Chat has mobile 2048
        // today plus 50000 earlier this month.
        ShadowStatsManager.history.add(new long[]{ConnectivityManager.TYPE_WIFI, 10_100, 3000, 1000, now - 1000});
        ShadowStatsManager.history.add(new long[]{ConnectivityManager.TYPE_MOBILE, 10_100, 1024, 0, now - 1000});
        ShadowStatsManager.history.add(new long[]{ConnectivityManager.TYPE_MOBILE, 10_200, 2048, 0, now - 1000});
        ShadowStatsManager.history.add(new long[]{ConnectivityManager.TYPE_MOBILE, 10_200, 50_000, 0, earlierThisMonth});

        SolraFenFlowMonitoringAct page = Robolectric.buildActivity(SolraFenFlowMonitoringAct.class,
                new Intent(app, SolraFenFlowMonitoringAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = laidOut(page.findViewById(R.id.rvFlowApp));
        // On the first of the month, today is the whole month so far.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) != 1) {
            // Today: the video app used the most (Wi-Fi and mobile), then the chat app.
            assertEquals("Video", row(list, 0, R.id.tvFlowName));
            assertEquals(page.getString(R.string.flow_mobile, StorageUtil.convertStorage(1024)), row(list, 0, R.id.tvFlowMobile));
            assertEquals(page.getString(R.string.flow_wifi, StorageUtil.convertStorage(4000)), row(list, 0, R.id.tvFlowWifi));
            assertEquals("Chat", row(list, 1, R.id.tvFlowName));
            // The total for today is 4000 + 1024 + 2048 = 7072 bytes: rx and tx over both networks
            // and both apps.
            assertEquals(StorageUtil.convertStorage(7072), ((TextView) page.findViewById(R.id.tvFlowTotal)).getText().toString());
        }

        // This month: the chat app's earlier use puts it first.
        RecyclerView tabs = laidOut(page.findViewById(R.id.rvFlowType), 2000);
        // The second tab switches the query window to the whole month so far.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = laidOut(page.findViewById(R.id.rvFlowApp));
        assertEquals("Chat", row(list, 0, R.id.tvFlowName));
        // For the month Chat's mobile use is 2048 + 50000 = 52048, which is more than Video's
        // 5024, so Chat comes first.
        assertEquals(page.getString(R.string.flow_mobile, StorageUtil.convertStorage(52_048)), row(list, 0, R.id.tvFlowMobile));
        assertEquals(page.getString(R.string.DataMonitoring_AppItems, 2), ((TextView) page.findViewById(R.id.tvFlowAppCount)).getText().toString());
    }

    @Test
    public void withoutUsageAccessItAsksForItAndLeavesWhenRefused() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        SolraFenFlowMonitoringAct page = Robolectric.buildActivity(SolraFenFlowMonitoringAct.class,
                new Intent(app, SolraFenFlowMonitoringAct.class)).setup().get();
        Intent asked = shadowOf(page).getNextStartedActivity();
        // Either settings action is accepted; the page may send the user to the usage-access
        // screen or to the general settings.
        assertTrue(Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(asked.getAction()) || Settings.ACTION_SETTINGS.equals(asked.getAction()));
        // When the settings screen returns RESULT_CANCELED, the page finishes instead of showing
        // data.
        shadowOf(page).receiveResult(asked, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }
}
