/*
 * Tests the sensitive-permission screens: apps grouped by permission, the list for one permission,
 * one app's detail page, and the list built from a stored package list. Three packages are
 * installed before each test: one with camera and contacts, one with camera only, and one with no
 * permissions. The IO scheduler is a trampoline so the scans finish before the views are read.
 * Lists are measured and laid out by hand so their rows exist as child views.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.InstalledApps;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.CompetitionListModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class SensitivePermissionsTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // Lets the app scans run on the test thread, so one idle is enough for the lists to be
        // filled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Chat asks for two sensitive permissions and Photo for one; Plain asks for none and so
        // must not appear anywhere.
        InstalledApps.install("com.chat", "Chat", null, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        InstalledApps.install("com.photo", "Photo", null, Manifest.permission.CAMERA);
        InstalledApps.install("com.plain", "Plain", null);
    }

    /**
     * A RecyclerView only creates child views after layout; without this, getChildAt would return
     * null in the tests.
     */
    private static RecyclerView listOf(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void appsAreGroupedByPermissionAndOneAppsDetailOpensAppInfo() {
        SolraFenDangerousPermissionsAct act = Robolectric.buildActivity(SolraFenDangerousPermissionsAct.class,
                new Intent(app, SolraFenDangerousPermissionsAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup groups = act.findViewById(R.id.ll_permission_groups);
        // Only permissions that some app holds form groups: contacts (Chat only) and camera (Chat
        // and Photo), so there are two.
        assertEquals(2, groups.getChildCount());
        assertEquals("Read contacts", text(groups.getChildAt(0), R.id.tv_group_title));
        assertEquals("Camera", text(groups.getChildAt(1), R.id.tv_group_title));
        assertEquals("2 apps", text(groups.getChildAt(1), R.id.tv_group_count));
        RecyclerView apps = listOf(act);
        // Plain is left out, so only the two apps that hold sensitive permissions are listed.
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("Chat", text(apps.getChildAt(0), R.id.tv_title));

        // Tapping the camera group opens the per-permission list; the mode value 4 is what it is
        // expected to pass.
        groups.getChildAt(1).performClick();
        Intent byPermission = shadowOf(act).getNextStartedActivity();
        assertEquals(4, byPermission.getIntExtra("permission_mode", -1));
        SolraFenAutoStartListAct list = Robolectric.buildActivity(SolraFenAutoStartListAct.class, byPermission).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One header row plus the two camera apps.
        assertEquals(1 + 2, listOf(list).getAdapter().getItemCount());

        apps.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(act).getNextStartedActivity();
        SolraFenAppDetailAct detail = Robolectric.buildActivity(SolraFenAppDetailAct.class, detailIntent).setup().get();
        // Chat holds camera and contacts, so its detail page counts two.
        assertEquals("2 sensitive permissions", ((TextView) detail.findViewById(R.id.tv_apk_size)).getText().toString());
        RecyclerView rows = listOf(detail);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Read contacts", text(rows.getChildAt(0), R.id.tv_permission_name));
        // This part of the layout is hidden on the detail page.
        assertFalse(detail.findViewById(R.id.rl_1).isShown());

        detail.findViewById(R.id.btn_see_details).performClick();
        Intent appInfo = shadowOf(detail).getNextStartedActivity();
        // The detail button opens the system app-info screen for the package through a package:
        // URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appInfo.getAction());
        assertEquals("package:com.chat", appInfo.getDataString());
    }

    @Test
    public void theDangerousAppListShowsTheStoredListsAppsWithTheirCount() {
        // Stores a list naming only Photo, so the page shows that one installed app.
        CompetitionListModel stored = new CompetitionListModel();
        stored.data = Collections.singletonList("com.photo");
        SPHelper.getInstance().putObject("competition_list", stored);

        SolraFenAutoStartListAct act = Robolectric.buildActivity(SolraFenAutoStartListAct.class,
                new Intent(app, SolraFenAutoStartListAct.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = listOf(act);
        // One header row and one app row.
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertEquals("Starts by itself", text(list.getChildAt(0), R.id.tv_header));
        assertEquals("Photo", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("2 sensitive permissions", text(list.getChildAt(1), R.id.tv_header_title));

        list.getChildAt(0).performClick();
        // Tapping the header starts nothing, so the queue stays empty.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        // The app row opens the detail page and tags where it was opened from.
        assertEquals("from_sort_by_permission", detail.getStringExtra("dangerous_permissions_app_from"));
    }
}
