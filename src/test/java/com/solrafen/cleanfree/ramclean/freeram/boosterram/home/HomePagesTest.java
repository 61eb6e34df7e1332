/*
 * Tests for the main screen: the home page, the functions grid on pager page 1 and the "me" page
 * on page 2. The main screen is started through MainSolraFenActivityTest.start. A click goes
 * through clickOnPage, which switches the pager, clears the activities started so far and then
 * clicks, so nextStarted reports only what that click opened. The tests cover the permission gates
 * in front of tiles (storage, usage access, overlay, camera), the VIP state through becomeVip, and
 * dialogs whose showing depends on SPHelper keys and a saved Config.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUnitUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.InstalledApps;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage.SolraFenAppManageAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.cpu.SolraFenCPUScanAndListAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionReportDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.PermissionSingleDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.RestoreSubscriptionDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.VipMainBomDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.SolraFenTrashAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile.SolraFenLargeFileAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.manager.sclean.SolraFenAppSpecial;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.pin.SolraFenPinScanAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.premium.PremiumTestCase;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.setting.SolraFenSettingAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.snapshot.SolraFenUseSnapshotAct;
import com.skyunion.android.base.common.UserModel;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The home page, the functions grid and the "me" page, on the main screen as the splash starts it. */
public class HomePagesTest extends PremiumTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainSolraFenActivity start() {
        return MainSolraFenActivityTest.start(new Intent(app, MainSolraFenActivity.class));
    }

    private String nextStarted() {
        // Returns the started activity's class name, or null when nothing was started or the
        // intent names no component.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    private void clickOnPage(MainSolraFenActivity activity, int page, int id) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switching without smooth scroll, then idling, makes sure the target fragment's view
        // exists before the click.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing drops activities started earlier, for example during setup, so the next read is
        // the click's result alone.
        shadowOf(app).clearNextStartedActivities();
        // Page 1 maps to the functions fragment; any other page number maps to the "me" fragment.
        androidx.fragment.app.Fragment fragment = page == 1 ? activity.getFunctionFragment() : activity.getMoreFragment();
        fragment.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHomePageShowsTheDevicesMemoryAndJunkAndItsCardsOpenTheirFeatures() throws IOException {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L;
        // Used memory is (4000 - 1000) / 4000 = 75%, which gives the "Memory used: 75%" text.
        memory.availMem = 1000L;
        ShadowActivityManager shadow = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        shadow.setMemoryInfo(memory);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File log = new File(Environment.getExternalStorageDirectory(), "home-test.log");
        // A 3000-byte file in external storage is counted as junk. The expected text formats 3000
        // bytes the same way the page does.
        Files.write(log.toPath(), new byte[3000]);
        MainSolraFenActivity activity = start();
        MainFragment home = (MainFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        assertEquals("Memory used: 75%", home.requireView().<TextView>findViewById(R.id.tv_memory).getText().toString());
        assertEquals(CleanUnitUtil.formatSize(StorageUtil.convertStorageSize(3000)),
                home.requireView().<TextView>findViewById(R.id.tv_trash_size).getText().toString());

        home.requireView().findViewById(R.id.layout_cpu).performClick();
        assertEquals(SolraFenCPUScanAndListAct.class.getName(), nextStarted());
    }

    @Test
    public void aGridTileAsksForStorageAndOpensOnceGranted() {
        MainSolraFenActivity activity = start();
        // Storage is not granted, so the large-file tile starts nothing and requests
        // READ_EXTERNAL_STORAGE first.
        clickOnPage(activity, 1, R.id.layout_large_file);
        assertNull(nextStarted());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);

        shadowOf(app).grantPermissions(asked);
        // The grant is delivered with the recorded request code and two granted results for the
        // asked permissions. The tile's launch then goes ahead.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SolraFenLargeFileAct.class.getName(), nextStarted());
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void softwareManagementAsksForUsageAccessFirst() {
        // MODE_ERRORED means no usage access, so the tile shows the permission dialog, found by
        // its class simple name, and opens nothing.
        usageAccess(AppOpsManager.MODE_ERRORED);
        MainSolraFenActivity activity = start();
        clickOnPage(activity, 1, R.id.layout_app_manage);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PermissionSingleDialog.class.getSimpleName()));
        assertNull(nextStarted());

        // With access allowed, the same tile opens the app manager directly.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        clickOnPage(activity, 1, R.id.layout_app_manage);
        assertEquals(SolraFenAppManageAct.class.getName(), nextStarted());
    }

    @Test
    public void tilesMatchedByTheirPinnedIdsOpenPowerSavingAndAskForTheCamera() {
        MainSolraFenActivity activity = start();
        clickOnPage(activity, 1, R.id.tv_battery_1);
        assertEquals(SolraFenPinScanAct.class.getName(), nextStarted());

        clickOnPage(activity, 1, R.id.ivTitleEnd);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aVipTileShowsTheFeatureGuideToAFreeUser() {
        MainSolraFenActivity activity = start();
        clickOnPage(activity, 1, R.id.ll_privacy_album);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(PremiumSolraFenAct.class.getName(), guide.getComponent().getClassName());
        // guide_type is 1 for this tile; 0 is only the default read back when the extra is
        // missing.
        assertEquals(1, guide.getIntExtra("guide_type", 0));
    }

    @Test
    public void theBrowserTileOpensTheAppsBrowserOnAPage() {
        MainSolraFenActivity activity = start();
        clickOnPage(activity, 1, R.id.ll_browser);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenBrowser.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra(SolraFenBrowser.EXTRA_URL).startsWith("https://"));
    }

    @Test
    public void theInstalledChatAppsAreListedAndARowOpensItsClean() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With one chat app installed, the social list shows and holds exactly that one row.
        InstalledApps.install("com.whatsapp", "WhatsApp", null);
        MainSolraFenActivity activity = start();
        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.view_pager).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getFunctionFragment().requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutSocialAppList).getVisibility());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The list is measured with unspecified specs and laid out at 1080x1920 so its child row
        // exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(SolraFenAppSpecial.class.getName(), clean.getComponent().getClassName());
        // The clean page is told which app to clean through EXTRA_PACKAGE_NAME.
        assertEquals("com.whatsapp", clean.getStringExtra(SolraFenAppSpecial.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void theAppReportFirstAsksForThePopUpPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the overlay grant, the report tile shows the permission dialog instead of
        // opening.
        ShadowSettings.setCanDrawOverlays(false);
        MainSolraFenActivity activity = start();
        clickOnPage(activity, 1, R.id.layout_usereport);
        assertNull(nextStarted());
        PermissionReportDialog dialog = (PermissionReportDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PermissionReportDialog).findFirst().get();
        assertEquals("The app report needs these permissions.",
                dialog.requireView().<TextView>findViewById(R.id.tv_content).getText().toString());
    }

    @Test
    public void theMePageShowsTheVipStateAndOpensSettingsSnapshotsAndTrash() {
        MainSolraFenActivity activity = start();
        clickOnPage(activity, 2, R.id.ll_settings);
        assertEquals(SolraFenSettingAct.class.getName(), nextStarted());
        clickOnPage(activity, 2, R.id.ll_snapshot);
        assertEquals(SolraFenUseSnapshotAct.class.getName(), nextStarted());
        // The trash row needs storage, so the permissions are granted before it is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickOnPage(activity, 2, R.id.ll_trash);
        assertEquals(SolraFenTrashAct.class.getName(), nextStarted());
        TextView state = activity.getMoreFragment().requireView().findViewById(R.id.tv_vip_state);
        assertEquals("Free user", state.getText().toString());

        // becomeVip comes from PremiumTestCase. After idling, the same TextView shows the member
        // text, so the page updates in place.
        becomeVip("vip_1_month");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Premium member", state.getText().toString());
    }

    @Test
    public void logOutClearsTheUserAndAsksANewDeviceId() {
        UserModel user = new UserModel();
        user.snid = "old-snid";
        // A user with a known snid is saved first, so the logout can be seen replacing it.
        SPHelper.getInstance().putObject("user_bean_key", user);
        MainSolraFenActivity activity = start();
        clickOnPage(activity, 2, R.id.ll_logout);
        shadowOf(Looper.getMainLooper()).idle();
        UserModel now = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        assertNotNull(now);
        // After logout a user object is still stored, but it carries a different snid.
        assertNotEquals("old-snid", now.snid);
    }

    @Test
    public void theRestoreAndVipPromoDialogsKeepToTheirCaps() {
        // With this flag set, the restore dialog shows as soon as the main screen starts.
        SPHelper.getInstance().putBoolean("subscription_restored", true);
        MainSolraFenActivity activity = start();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(RestoreSubscriptionDialog.class.getSimpleName()));

        Config config = new Config();
        // The promo switch and frequency are saved as strings in the Config under config_key. The
        // next start shows the bottom VIP dialog.
        config.home_bottom_vip_entrance_show_switch = "1";
        config.home_bottom_vip_entrance_show_freq = "1";
        SPHelper.getInstance().putObject("config_key", config);
        activity = start();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(VipMainBomDialog.class.getSimpleName()));
        // Shown once a day at most (and not within 30 minutes).
        activity = start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VipMainBomDialog.class.getSimpleName()));
    }
}
