/*
 * Tests the app usage report opened without extras. Four packages are installed, two with cache
 * files and one with usage stats. The test checks the junk total and row order, then follows the
 * clean button and the settings button. Finally it shows that turning off the report notification
 * persists across new instances of the settings screen.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scleanreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.skyunion.baseui.BaseActivity;
import com.android.skyunion.baseui.widget.TitleBar;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The app usage report, as the home page opens it (no extras). */
public class CleanReportListActTest extends AppTestCase {

    /**
     * Registers the package with the shadow package manager. When cacheBytes is above zero, it
     * also writes one file of that many bytes under the package's external Android/data cache
     * folder.
     */
    private static void installApp(String packageName, String label, int cacheBytes) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (cacheBytes > 0) {
            File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
            cache.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(cache, "c.bin"))) {
                out.write(new byte[cacheBytes]);
            }
        }
    }

    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvAppName)).getText().toString();
    }

    @Test
    public void ranksAppsByJunkThenUseCleansAndKeepsSettings() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        installApp("com.used", "Used", 0);
        installApp("com.small", "Small", 1024);
        installApp("com.big", "Big", 3072);
        installApp("com.idle", "Idle", 0);
        // Only com.used gets usage stats: 10 minutes in the foreground, last used an hour ago.
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.used").setFirstTimeStamp(now - 7200_000).setLastTimeStamp(now - 3600_000)
                .setLastTimeUsed(now - 3600_000).setTotalTimeInForeground(600_000).build());

        CleanReportListAct report = Robolectric.buildActivity(CleanReportListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), CleanReportListAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The junk total is 1024 + 3072 = 4096 bytes, shown as 4.0 KB.
        assertEquals("4.0", ((TextView) report.findViewById(R.id.tvTotalNum)).getText().toString());
        assertEquals("KB", ((TextView) report.findViewById(R.id.tvUnit)).getText().toString());
        RecyclerView list = report.findViewById(R.id.rvCleanReport);
        // Lays the list out so view holders exist for rowName.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The most junk first, the ad slot after the first, then the used app; the idle app is left out.
        assertEquals(4, list.getAdapter().getItemCount());
        // Big has the most junk (3072 bytes), then the ad slot at position 1, then Small (1024
        // bytes), then Used. Idle has neither junk nor use, so it gets no row.
        assertEquals("Big", rowName(list, 0));
        assertEquals("Small", rowName(list, 2));
        assertEquals("Used", rowName(list, 3));

        report.findViewById(R.id.btnClean).performClick();
        assertEquals(SolraFenTrashList.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        clearDebouncers();
        // TitleBars is package-private in the scancode package, so here the title bar is read by
        // reflection from BaseActivity's titleBar field.
        java.lang.reflect.Field field = BaseActivity.class.getDeclaredField("titleBar");
        field.setAccessible(true);
        ((TitleBar) field.get(report)).pageRight.performClick();
        Intent settings = shadowOf(report).getNextStartedActivity();
        assertEquals(CleanReportSettingAct.class.getName(), settings.getComponent().getClassName());
        // The settings screen is built from the Intent the report started.
        CleanReportSettingAct setting = Robolectric.buildActivity(CleanReportSettingAct.class, settings).setup().get();
        ((CompoundButton) setting.findViewById(R.id.switchReportNotify)).performClick();
        // One tap turns the switch off, and false is stored under KEY_REPORT_NOTIFY, whose default
        // is true.
        assertFalse(SPHelper.getInstance().getBoolean(CleanReportSettingAct.KEY_REPORT_NOTIFY, true));
        // A fresh instance reads the stored value back, so the switch starts unchecked.
        setting = Robolectric.buildActivity(CleanReportSettingAct.class, settings).setup().get();
        assertFalse(((CompoundButton) setting.findViewById(R.id.switchReportNotify)).isChecked());
    }
}
