/*
 * Tests the deep clean screen under Robolectric: its scan of shared storage into groups, deleting
 * only ticked files, the empty state, the second tab's cards that open other cleaners, and the
 * permission dialogs shown before APK cleaning. The IO scheduler is swapped for a trampoline so
 * the scan finishes on the test thread during setup. CleanFiles both plants the files and finds
 * the rows that show them. Started screens are read from the application's queue in the order they
 * were started. The permission tests wait in real time through nextStartedByThePolling for the
 * polling to reopen screens.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.RxBus;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage.SolraFenAppManageAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean.downloadclear.SolraFenDLChooseAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean.SolraFenAppSpecial;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile.SolraFenLargeFileAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.SolraFenTrashList;
import com.solrafen.cleanfree.ramclean.freeram.constants.FileObserverCommand;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The very tall screen lets the RecyclerView lay out every group and child as a view, which
 * CleanFiles.row needs because it only looks at laid-out children.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class SolraFenDeepCleanActTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void scanOnTheCallingThread() {
        // Every Schedulers.io() call then runs its work at once on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Idling after setup lets the scan results posted to the main thread reach the list.
     */
    private SolraFenDeepCleanAct open() {
        SolraFenDeepCleanAct activity = Robolectric.buildActivity(SolraFenDeepCleanAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(SolraFenDeepCleanAct activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void scanShowsTheGroupsAndCleanDeletesExactlyTheSelectedFiles() throws Exception {
        File kept = CleanFiles.create("Download/old.apk", 5000);
        File cleaned = CleanFiles.create("Download/new.apk", 3000);
        File screenshot = CleanFiles.create("Pictures/Screenshots/shot.png", 700);
        SolraFenDeepCleanAct activity = open();

        View apkGroup = CleanFiles.row(list(activity), R.id.tv_group_name, activity.getString(R.string.DeepScan_APK_Clean));
        assertNotNull(apkGroup);
        // Both APKs start ticked. 5000 + 3000 = 8000 bytes, and 8000 / 1024 = 7.81, shown as 7.8KB
        // selected of 7.8KB.
        assertEquals("7.8KB of 7.8KB", ((android.widget.TextView) apkGroup.findViewById(R.id.tv_group_size)).getText().toString());
        assertNotNull(CleanFiles.row(list(activity), R.id.tv_group_name, activity.getString(R.string.DeepScan_Screenshot_Clean)));

        // Clicking the check on old.apk's row unticks it, leaving only new.apk selected.
        CleanFiles.row(list(activity), R.id.tv_child_desc, kept.getPath()).findViewById(R.id.iv_child_check).performClick();
        // The clean button opens a confirm dialog, found by its fragment tag. The deletion only
        // happens on that dialog's confirm button.
        activity.findViewById(R.id.layout_func).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DepthCleanDialog");
        dialog.getView().findViewById(R.id.btn_depth_confirm).performClick();

        assertFalse(cleaned.exists());
        assertTrue(kept.exists());
        // The screenshot's group was not ticked, so the screenshot survives.
        assertTrue(screenshot.exists());
        // The result screen is started through the application. Its size extra counts only the
        // 3000 bytes of new.apk, and the deep clean screen finishes.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenDeepResultAct.class.getName(), result.getComponent().getClassName());
        assertEquals(3000L, result.getLongExtra("intent_trash_result_size", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingFoundShowsTheEmptyView() {
        SolraFenDeepCleanAct activity = open();
        // No files were planted, so the scan finds nothing and the empty view shows. The clean
        // button then starts no screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vgEmptyView).getVisibility());
        activity.findViewById(R.id.layout_func).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondTabCardsOpenTheCleanersTheyName() throws Exception {
        // Storage permissions are granted and the files planted before the screen opens, so the
        // scan sees them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanFiles.create("Movies/film.mkv", 11L * 1024 * 1024);
        CleanFiles.create("logs/app.log", 400);
        CleanFiles.create("WhatsApp/Media/WhatsApp Images/photo.jpg", 600);
        CleanFiles.create("Download/notes.pdf", 700);
        SolraFenDeepCleanAct activity = open();
        activity.findViewById(R.id.tabBtn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cards are found by their titles from the resource array. The test expects titles 1, 3, 0
        // and 4 to open the large file, trash list, app special and download screens, and no card
        // with title 2.
        String[] titles = activity.getResources().getStringArray(R.array.DeepScan_MoreRecommendation_Titles);

        CleanFiles.row(list(activity), R.id.tv_more_title, titles[1]).performClick();
        assertEquals(SolraFenLargeFileAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CleanFiles.row(list(activity), R.id.tv_more_title, titles[3]).performClick();
        assertEquals(SolraFenTrashList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CleanFiles.row(list(activity), R.id.tv_more_title, titles[0]).performClick();
        assertEquals(SolraFenAppSpecial.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CleanFiles.row(list(activity), R.id.tv_more_title, titles[4]).performClick();
        assertEquals(SolraFenDLChooseAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(CleanFiles.row(list(activity), R.id.tv_more_title, titles[2]));
    }

    /** The next screen started, once the once-a-second permission polling has posted it. */
    private Intent nextStartedByThePolling() throws InterruptedException {
        // Waits in real time for up to 50 rounds of 100 ms, 5 seconds in all, idling the main
        // looper each round so whatever the polling posted can run. Returns null if nothing has
        // started by then.
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void apkCleanWithoutTheOverlayNamesItOpensItsPageAndWaitsForIt() throws Exception {
        // Overlay permission is refused but usage access is allowed, so the overlay permission is
        // the one the dialog asks for.
        ShadowSettings.setCanDrawOverlays(false);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        CleanFiles.create("Download/game.apk", 2000);
        SolraFenDeepCleanAct activity = open();

        CleanFiles.row(list(activity), R.id.tv_group_name, activity.getString(R.string.DeepScan_APK_Clean)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its fragment tag. Its title names the overlay permission, and its
        // open button starts the overlay settings page.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PermissionSingleDialog");
        assertEquals(activity.getString(R.string.float_ball_permission_overlay),
                ((TextView) dialog.getView().findViewById(R.id.tv_permission_title)).getText().toString());
        dialog.getView().findViewById(R.id.btn_open).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // Usage access alone does not let the polling go on.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Granting the overlay permission lets the polling reopen the flow at the app manager.
        ShadowSettings.setCanDrawOverlays(true);
        Intent reopened = nextStartedByThePolling();
        assertEquals(SolraFenAppManageAct.class.getName(), reopened.getComponent().getClassName());
        activity.finish();
    }

    @Test
    public void apkCleanAsksForUsageAccessAndGoesOnOnceGranted() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The reverse case: overlay allowed, usage access ignored.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        // A settings activity is registered for the usage access intent so that intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        CleanFiles.create("Download/game.apk", 2000);
        List<Object> posted = new ArrayList<>();
        // Collects every FileObserverCommand posted on the shared RxBus during the flow. It is
        // disposed once the polling has started the next screen, so the subscription does not
        // outlive the test.
        Disposable watch = RxBus.getDefault().toObservable(FileObserverCommand.class).subscribe(posted::add);
        SolraFenDeepCleanAct activity = open();

        CleanFiles.row(list(activity), R.id.tv_group_name, activity.getString(R.string.DeepScan_APK_Clean)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("PermissionSingleDialog");
        dialog.getView().findViewById(R.id.btn_open).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Switching the app op to allowed is the change the polling has to notice.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Intent reopened = nextStartedByThePolling();
        watch.dispose();
        // The APK page of the app manager opens over the deep clean started again under it.
        assertEquals(SolraFenAppManageAct.class.getName(), reopened.getComponent().getClassName());
        assertTrue(reopened.getBooleanExtra("TAG_IS_GO_APK", false));
        assertEquals(SolraFenDeepCleanAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Exactly one FileObserverCommand is expected on the bus, and the permission dialog must
        // have been removed.
        assertEquals(1, posted.size());
        assertFalse(dialog.isAdded());
        activity.finish();
    }
}
