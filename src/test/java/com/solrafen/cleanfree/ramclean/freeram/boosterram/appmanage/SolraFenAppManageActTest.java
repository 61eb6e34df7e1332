/*
 * Robolectric tests of the app-management screen, covering its installed-apps tab, its APK-files
 * tab and the storage-permission path. Each test first seeds data: fake installed packages through
 * InstalledApps.install, or real files on external storage. It then opens the activity from the
 * intent IntentUtil.startApkClean starts, and idles the main looper. Each page is read by finding
 * that tab's fragment and laying out its RecyclerView by hand. The @Before hook runs io() work on
 * the calling thread, so background loads are done before setup() returns and the asserted counts
 * are final.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.appmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.InstalledApps;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog;
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SolraFenAppManageActTest extends AppTestCase {
    /**
     * The Robolectric application; its shadow records the activity intents started from it, which
     * is how open() finds the launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runLoadsAtOnce() {
        // Trampoline runs each io() task synchronously where it is scheduled; without it the lists
        // could still be empty when the assertions read them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /**
     * Makes any missing parent folders, then writes size zero bytes, so the file's length equals
     * size and an existing file is overwritten. It returns the same File so callers can chain
     * getPath().
     */
    private static File fileOf(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Opened the way the home grid opens it. */
    private SolraFenAppManageAct open(boolean goToApk) {
        // goToApk selects the starting tab: the APK test passes true and expects page 1. Building
        // from the intent taken off the application's shadow keeps the extras exactly as the app
        // sets them.
        IntentUtil.startApkClean(app, goToApk);
        SolraFenAppManageAct act = Robolectric.buildActivity(SolraFenAppManageAct.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the work posted to the main thread, such as fragment transactions and adapter
        // updates, before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /**
     * Returns the root view of the first attached fragment of the given type, or null if there is
     * none; callers dereference the result, so a missing page fails the test with a
     * NullPointerException. Dialog fragments such as CommonDialog are found the same way.
     */
    private static View pageView(SolraFenAppManageAct act, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    private static RecyclerView page(SolraFenAppManageAct act, Class<?> type) {
        View page = pageView(act, type);
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Robolectric creates no row views until the list is measured and laid out; the fixed
        // 1000x4000 bounds fit every row of these short lists, so getChildAt(i) matches adapter
        // position i.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void installedAppsShowTheirSizesAndUninstallStartsTheSystemUninstall() throws IOException {
        // Two fake apps whose APK files are 1024 bytes and 3 MiB, so their sizes differ enough to
        // test both ordering and formatting.
        InstalledApps.install("com.small", "Small", fileOf(new File(app.getCacheDir(), "small.apk"), 1024).getPath());
        InstalledApps.install("com.big", "Big", fileOf(new File(app.getCacheDir(), "big.apk"), 3 * 1024 * 1024).getPath());

        SolraFenAppManageAct act = open(false);
        RecyclerView apps = page(act, AppManageFragment.class);
        assertEquals(2, apps.getAdapter().getItemCount());
        // The 3 MiB app comes first, so the list is sorted by size, largest first; the 1024-byte
        // app's size shows as "1.0KB".
        assertEquals("Big", text(apps.getChildAt(0), R.id.tv_name));
        assertEquals("1.0KB", text(apps.getChildAt(1), R.id.tv_size));

        // The row button hands off to the system uninstaller: ACTION_DELETE with a package: URI
        // naming that row's package.
        apps.getChildAt(0).findViewById(R.id.btn_action).performClick();
        Intent uninstall = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.big", uninstall.getDataString());
    }

    @Test
    public void theApkTabListsApkFilesAndDeletesOne() throws IOException {
        // With both storage permissions granted, the tab scans straight away instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File apk = fileOf(new File(Environment.getExternalStorageDirectory(), "Download/old.apk"), 2048);
        // A non-APK file in the same folder; the count of 1 below shows that only the .apk file is
        // listed.
        fileOf(new File(Environment.getExternalStorageDirectory(), "Download/photo.jpg"), 10);

        SolraFenAppManageAct act = open(true);
        assertEquals(1, ((ViewPager) act.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView apks = page(act, ApkManageFragment.class);
        assertEquals(1, apks.getAdapter().getItemCount());
        assertEquals("old.apk", text(apks.getChildAt(0), R.id.tv_name));

        // Deleting removes the file from disk and its row from the adapter in the same click.
        apks.getChildAt(0).findViewById(R.id.btn_action).performClick();
        assertFalse(apk.exists());
        assertEquals(0, apks.getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageTheApkTabAsksAndARefusalOffersTheSettings() {
        // No storage permission is granted here, so moving to page 1 makes the activity request
        // it.
        SolraFenAppManageAct act = open(false);
        ((ViewPager) act.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The request code and permission names are read back from the shadow and replayed into
        // onRequestPermissionsResult, so the result matches the activity's own request.
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // Two DENIED entries, one for each permission the request is expected to hold.
        act.onRequestPermissionsResult(shadowOf(act).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal the tab shows its permission layout and a CommonDialog; cancelling
        // that dialog sends the pager back to page 0.
        assertTrue(pageView(act, ApkManageFragment.class).findViewById(R.id.layout_permission).isShown());
        pageView(act, CommonDialog.class).findViewById(R.id.btn_cancel).performClick();
        assertEquals(0, ((ViewPager) act.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
