/*
 * Drives the information protection feature end to end under Robolectric: the app-protection list
 * screen, the notification listener service that hides and records messages from protected
 * packages, the screen listing recorded messages, and the permission path when notification access
 * is missing. Private helpers set up what the screens read (the secure setting naming enabled
 * listeners, installed apps, DAO rows) and hand notifications to the service. Screens are mostly
 * built from intents the app itself started or stored, so their extras reach the activity under
 * test. The main looper is idled after steps whose results are posted to it.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.infor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.RxBus;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.AppTestCase;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.InstalledApps;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.notimanage.ItemDragAndSwipeCallback;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.notimanage.NotiSolraFenResultAct;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.notimanage.NotificationInfoAdapter;
import com.solrafen.cleanfree.ramclean.freeram.command.RefreshNotesCommand;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionAppDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.InformationProtectionNotificationDaoHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionApp;
import com.solrafen.cleanfree.ramclean.freeram.util.IntentUtil;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationListenerService;

public class InformationProtectionTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private void grantNotificationAccess() {
        // Writes the flattened component name of the listener service into the secure setting that
        // lists enabled notification listeners, so any check that reads this setting sees
        // notification access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, InforProtectNotificationService.class).flattenToString());
    }

    /**
     * Gives a RecyclerView a real size so it creates and binds child views; without a layout pass
     * getChildAt and findViewHolderForAdapterPosition return nothing. It is called again after
     * data changes so the children reflect the new contents.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        // Zero measure specs are UNSPECIFIED with size 0; the explicit 1000 by 4000 pixel layout
        // below is what sets the bounds rows are placed in.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Opens the feature the way the app does, from a bare host activity, and returns the intent it
     * started, which is null if nothing was started by the time the looper is idle.
     */
    private Intent openFromHome() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntentUtil.openInformationProtection(home);
        // The entry call may post its work to the main looper, so it is drained before reading the
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theFirstVisitProtectsTheListedAppsAndEachSwitchIsSaved() {
        // Work scheduled on the io scheduler then runs synchronously on the calling thread, so DAO
        // loads and saves have finished by the time the assertions below read them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        grantNotificationAccess();
        InstalledApps.install("com.android.messaging", "Messages", null);
        InstalledApps.install("com.whatsapp", "WhatsApp", null);
        InstalledApps.install("com.notes", "Notes", null);

        SolraFenInforProtectAct act = Robolectric.buildActivity(SolraFenInforProtectAct.class, openFromHome()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InformationProtectionAppDaoHelper apps = new InformationProtectionAppDaoHelper();
        // With three apps installed, the first visit is expected to store exactly two of them as
        // protected.
        assertEquals(2, apps.loadAll().size());

        RecyclerView list = laidOut(act.findViewById(R.id.recycler_view));
        // The expected item count is written as one item plus four, and child 4 clicked next is
        // the last of those five.
        assertEquals(1 + 4, list.getAdapter().getItemCount());
        // Clicking this row is expected to drop one of the two stored apps, leaving only the
        // messaging package.
        list.getChildAt(4).performClick();
        assertEquals("com.android.messaging", apps.loadAll().get(0).getPackageName());
        assertEquals(1, apps.loadAll().size());
        // The list is laid out again so the row at index 2 is rebound and its check box shows the
        // changed state.
        assertFalse(((CheckBox) laidOut(list).getChildAt(2).findViewById(R.id.cb_notified)).isChecked());

        act.findViewById(R.id.view_switch_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the switch area shows a confirmation CommonDialog as the only fragment; the
        // switch is turned off only after confirming it.
        CommonDialog confirm = (CommonDialog) act.getSupportFragmentManager().getFragments().get(0);
        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        // The default of true makes this pass only if false was actually stored under the switch
        // key.
        assertFalse(SPHelper.getInstance().getBoolean("information_protection_switch_on", true));
        assertFalse(((CheckBox) act.findViewById(R.id.switch_view)).isChecked());
    }

    /**
     * Builds a message whose content intent carries its title as an extra. The title's hash is the
     * request code because pending intents that differ only in extras match each other, so with
     * one shared request code the three messages would collapse onto the first one's intent and
     * the "Cid" tap below could not be told apart.
     */
    private static Notification message(Application app, String title) {
        PendingIntent open = PendingIntent.getActivity(app, title.hashCode(),
                new Intent(Intent.ACTION_VIEW).setPackage("com.chat").putExtra("title", title), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(app, "messages").setContentTitle(title).setContentText("Hi")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentIntent(open).build();
    }

    /**
     * Adding a notification to the shadow does not call the listener callback, so the matching
     * StatusBarNotification is looked up by its returned key and passed to onNotificationPosted by
     * hand, as the system would.
     */
    private static void post(InforProtectNotificationService service, String packageName, int id, Notification notification) {
        ShadowNotificationListenerService shadow = shadowOf(service);
        String key = shadow.addActiveNotification(packageName, id, notification);
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) service.onNotificationPosted(sbn);
        }
    }

    @Test
    public void protectedMessagesAreHiddenRecordedListedAndCleared() {
        grantNotificationAccess();
        new InformationProtectionAppDaoHelper().insert(new InformationProtectionApp("com.chat", "Chat"));
        ServiceController<InforProtectNotificationService> controller = Robolectric.buildService(InforProtectNotificationService.class).create();
        InforProtectNotificationService service = controller.get();
        post(service, "com.chat", 1, message(app, "Ann"));
        post(service, "com.chat", 2, message(app, "Bob"));
        post(service, "com.chat", 3, message(app, "Cid"));
        post(service, "com.mail", 4, message(app, "Dan"));

        // Of the four posts, three come from the protected package and are expected to be removed
        // and recorded; only the unprotected one stays active.
        assertEquals(1, service.getActiveNotifications().length);
        InformationProtectionNotificationDaoHelper records = new InformationProtectionNotificationDaoHelper();
        assertEquals(3, records.queryCount());
        // The service is expected to post a summary notification under id 105, and its content
        // intent leads to the recorded-message list.
        Notification summary = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(105);
        assertNotNull(summary);

        Intent listIntent = shadowOf(summary.contentIntent).getSavedIntent();
        SolraFenInforProtectNotificationListAct act = Robolectric.buildActivity(SolraFenInforProtectNotificationListAct.class, listIntent).setup().get();
        RecyclerView list = laidOut(act.findViewById(R.id.recycler_view));
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are newest first: "Cid", posted last, is at index 0.
        assertEquals("Cid", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Tapping a row fires that message's own content intent, whose title extra identifies it,
        // and deletes its record, taking the count from 3 to 2.
        list.getChildAt(0).performClick();
        assertEquals("Cid", shadowOf(app).getNextStartedActivity().getStringExtra("title"));
        assertEquals(2, records.queryCount());

        // Relaid out after the removal so a view holder exists for the new position 0 before the
        // swipe.
        list = laidOut(list);
        // Calls the swipe callback directly instead of simulating a gesture; swiping to END
        // removes the row and its record, 2 to 1.
        new ItemDragAndSwipeCallback((NotificationInfoAdapter) list.getAdapter())
                .onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        assertEquals(1, records.queryCount());

        // Subscribed before the clear click so a RefreshNotesCommand sent during that click is
        // counted.
        TestObserver<RefreshNotesCommand> refreshed = RxBus.getDefault().toObservable(RefreshNotesCommand.class).test();
        act.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, records.queryCount());
        // Clearing starts a result screen; building it from that intent checks the text it is
        // given to show.
        Intent result = shadowOf(act).getNextStartedActivity();
        NotiSolraFenResultAct resultAct = Robolectric.buildActivity(NotiSolraFenResultAct.class, result).setup().get();
        assertEquals("Notifications cleaned", ((TextView) resultAct.findViewById(R.id.tv_trash_size)).getText().toString());
        refreshed.assertValueCount(1);
        refreshed.dispose();
        controller.destroy();
    }

    @Test
    public void withoutNotificationAccessTheGrantPathShows() {
        // An empty listener list means no notification access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntentUtil.openInformationProtection(home);
        shadowOf(Looper.getMainLooper()).idle();
        // With no access, opening the feature shows a permission dialog instead of the screen; its
        // open button leads to the system notification listener settings.
        home.getSupportFragmentManager().findFragmentByTag("PermissionSingleDialog").getView()
                .findViewById(R.id.btn_open).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // Opened directly without access, the recorded-message list shows its grant layout instead
        // of the list.
        SolraFenInforProtectNotificationListAct list = Robolectric.buildActivity(SolraFenInforProtectNotificationListAct.class).setup().get();
        assertTrue(list.findViewById(R.id.layout_grant).isShown());
    }
}
