/*
 * Checks the connected-devices page as the status screen's devices button opens it. Before each
 * test, a temporary ARP table with the router, two devices and one incomplete entry is handed to
 * WifiAdmin, and "Home" is joined; after it, the page is torn down and the default table is put
 * back. open() closes any earlier page, builds a new one, and cancels its real refresh Timer so
 * rows change only when settle() advances the main looper. The tests cover the listed rows, a
 * nickname set through the edit dialog and saved for the next page, the timer stopping on a
 * non-finishing destroy, and a corrupt saved list.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.WifiDeviceInfoDialog;
import com.solrafen.cleanfree.ramclean.freeram.util.WifiAdmin;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Timer;

public class SolraFenWifiShareInfoActTest extends AppTestCase {
    /**
     * Used both as the laptop's MAC in the ARP table and as the name its row shows until it gets a
     * nickname.
     */
    private static final String LAPTOP_MAC = "00:03:93:12:34:56";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is built, so close() can restore it; setArpTable changes
     * static state that would otherwise carry into later tests.
     */
    private final File defaultArpTable = WifiAdmin.getArpTable();
    private ActivityController<SolraFenWifiShareInfoAct> controller;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The neighbour table: the router, two devices, one entry still unresolved. */
    @Before
    public void neighbours() throws Exception {
        File arp = folder.newFile("arp");
        // Laid out like the kernel's ARP table: flags 0x2 mark complete entries, and 0x0 with an
        // all-zero MAC marks one that is still incomplete.
        Files.write(arp.toPath(), ("IP address       HW type     Flags       HW address            Mask     Device\n"
                + "192.168.1.1      0x1         0x2         aa:bb:cc:00:00:01     *        wlan0\n"
                + "192.168.1.30     0x1         0x2         " + LAPTOP_MAC + "     *        wlan0\n"
                + "192.168.1.31     0x1         0x2         8c:77:12:ab:cd:ef     *        wlan0\n"
                + "192.168.1.40     0x1         0x0         00:00:00:00:00:00     *        wlan0\n")
                .getBytes(StandardCharsets.UTF_8));
        WifiAdmin.setArpTable(arp);
        WifiState.connect("Home");
    }

    @After
    public void close() {
        // Finishes whatever page open() left, so its refresh cannot reach into the next test, and
        // only then restores the default table.
        finish();
        WifiAdmin.setArpTable(defaultArpTable);
    }

    private void finish() {
        if (controller != null) {
            // finish() comes before the lifecycle teardown so this destroy is a finishing one,
            // unlike the rotation case tested below.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    /** Opened from the status screen's devices button. */
    private SolraFenWifiShareInfoAct open() {
        // Each open() tears down the previous page first, so only one page and one refresh timer
        // exist, and a second open() reads the saved nicknames afresh.
        finish();
        SolraFenWifiStatusAct status = Robolectric.buildActivity(SolraFenWifiStatusAct.class,
                new Intent(app, SolraFenWifiStatusAct.class)).setup().get();
        status.findViewById(R.id.btn_wifi_devices).performClick();
        controller = Robolectric.buildActivity(SolraFenWifiShareInfoAct.class, shadowOf(status).getNextStartedActivity()).setup();
        // The 5 s refresh runs on a real Timer thread, off the test's clock; it would rebuild the
        // rows at a random point of the test, so it is stopped.
        timer(controller.get()).cancel();
        settle();
        return controller.get();
    }

    private static Timer timer(SolraFenWifiShareInfoAct activity) {
        try {
            // Reads the page's private "timer" field by reflection; a reflection failure becomes
            // an AssertionError so callers need not declare it.
            return timerField(activity, SolraFenWifiShareInfoAct.class, "timer");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is posted and lets the list lay out. */
    private static void settle() {
        // 100 ms of main-looper time runs posted work and lets the RecyclerView lay out; with the
        // timer cancelled, nothing else moves the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView.ViewHolder row(SolraFenWifiShareInfoAct activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row()
        // is only called after settle().
        return ((RecyclerView) activity.findViewById(R.id.rvWifiShareInfo)).findViewHolderForAdapterPosition(position);
    }

    private static String name(SolraFenWifiShareInfoAct activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void listsThisPhoneTheRouterAndTheDevicesAndKeepsANickname() {
        SolraFenWifiShareInfoAct activity = open();

        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rvWifiShareInfo)).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.text_my_device), name(activity, 0));
        assertEquals("192.168.1.23", ((TextView) row(activity, 0).itemView.findViewById(R.id.tvIpAddress)).getText().toString());
        assertEquals("WIFI AP", name(activity, 1));
        assertEquals("192.168.1.1", ((TextView) row(activity, 1).itemView.findViewById(R.id.tvIpAddress)).getText().toString());
        assertEquals(LAPTOP_MAC, name(activity, 3));
        assertEquals(app.getString(R.string.text_device_num, "2"),
                ((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());

        // Tapping the edit area opens the nickname dialog under the tag "WifiDeviceInfoDialog",
        // and confirming renames row 3 in place.
        row(activity, 3).itemView.findViewById(R.id.layoutEdit).performClick();
        settle();
        WifiDeviceInfoDialog dialog = (WifiDeviceInfoDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("WifiDeviceInfoDialog");
        ((EditText) dialog.requireView().findViewById(R.id.edt_nickname)).setText("Laptop");
        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("Laptop", name(activity, 3));

        // A fresh page shows the nickname again, which proves it was saved, and this phone's row
        // keeps its own label.
        assertEquals("Laptop", name(open(), 3));
        assertEquals(app.getString(R.string.text_my_device), name(controller.get(), 0));
    }

    @Test
    public void aPageDestroyedWithoutFinishingStopsItsRefresh() {
        // Built without the status screen's intent and never stored in controller, so close()
        // leaves it alone.
        ActivityController<SolraFenWifiShareInfoAct> page = Robolectric.buildActivity(SolraFenWifiShareInfoAct.class).setup();
        Timer refresh = timer(page.get());
        // As on rotation: destroyed, not finishing.
        page.pause().stop().destroy();
        // Passing means destroy alone cancels the refresh, not only finish().
        assertCancelled(refresh);
    }

    @Test
    public void anUnreadableSavedListRestoresNoNicknames() {
        // The list saved under "WIFI_SHARE_INFO" is cut off before its closing brackets, so it
        // cannot be parsed.
        SPHelper.getInstance().putString("WIFI_SHARE_INFO", "[{\"title\": \"Laptop\", \"nickName\": \"" + LAPTOP_MAC + "\"");
        SolraFenWifiShareInfoAct activity = open();

        // The page still opens, and the laptop keeps its MAC as its name.
        assertEquals(LAPTOP_MAC, name(activity, 3));
    }
}
