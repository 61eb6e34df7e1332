/*
 * Drives FCMService and the launch path against the backend. The first test reads the push token
 * the app stored, obtains a snid, and then lets a splash launch send the token so the backend
 * holds it under that snid. The other tests deliver messages as Intents and inspect the
 * NotificationManager shadow, then send a notification's content intent to see which activity and
 * page it opens. A hidden feedback message only stores a badge count.
 */
package com.solrafen.cleanfree.ramclean.freeram.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.SplashSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.data.BackendTestCase;
import com.solrafen.cleanfree.ramclean.freeram.util.NetDataUtilKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push: the token goes to the backend with the user's snid; a message shows a notification whose tap opens its place. */
public class FCMServiceTest extends BackendTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void deliver(Intent message) {
        // Messages are delivered with the action FirebaseMessagingService handles, then create()
        // and startCommand(0, 1): flags 0, start id 1.
        Robolectric.buildService(FCMService.class, message.setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT))
                .create().startCommand(0, 1);
        idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void theIssuedTokenIsSentWithTheUsersSnidOnTheNextLaunch() {
        // A token has already been issued by the time this first idle returns; the test reads it
        // from "push_token".
        idle();
        String token = SPHelper.getInstance().getString("push_token", null);
        assertNotNull(token);
        // requestSnid registers the user, and the snid is read back from the stored user bean.
        NetDataUtilKt.requestSnid(null);
        idle();
        String snid = SPHelper.getInstance().getObject("user_bean_key", UserModel.class).snid;

        // With the privacy policy marked as agreed, the splash launch sends the token.
        SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);
        Robolectric.buildActivity(SplashSolraFenActivity.class, new Intent()).setup();
        idle();
        // The backend holds the token under that snid, and the app records it under
        // "key_fcm_token".
        assertEquals(token, backend.pushToken(snid));
        assertEquals(token, SPHelper.getInstance().getString("key_fcm_token", ""));
    }

    @Test
    public void aMessageShowsANotificationWhoseTapOpensTheMainScreenAtItsPage() throws Exception {
        // The extras carry the title, content, function module, type and the page to open.
        deliver(new Intent().putExtra("title", "Phone is slow").putExtra("content", "Boost it now")
                .putExtra("function_module", "BOOST").putExtra("type", "1").putExtra("page", "Boost"));
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Phone is slow", notification.extras.getString(Notification.EXTRA_TITLE));
        // Android 12 and later refuse a PendingIntent that does not say whether it is mutable.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        // Sending the content intent acts as a tap: it opens the main screen with the page in
        // "extra_jump_page".
        notification.contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainSolraFenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Boost", opened.getStringExtra("extra_jump_page"));
    }

    @Test
    public void aFeedbackAnswerShowsItsQuestionAndAHiddenOneOnlyCountsTheBadge() throws Exception {
        // With visible "0", no notification appears, but the badge count of 2 is stored.
        deliver(new Intent().putExtra("function_module", "FEEDBACK_NOTIFICATION").putExtra("visible", "0").putExtra("badge", "2"));
        assertTrue(notifications().isEmpty());
        assertEquals(2, SPHelper.getInstance().getInt("feedback_notification_badge", 0));

        // A visible answer's tap opens the "Feedback" page with its question id.
        deliver(new Intent().putExtra("function_module", "FEEDBACK_NOTIFICATION").putExtra("visible", "1")
                .putExtra("title", "Answer").putExtra("content", "We replied").putExtra("question_id", "q7"));
        notifications().get(0).contentIntent.send();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("Feedback", opened.getStringExtra("extra_jump_page"));
        assertEquals("q7", opened.getStringExtra("extra_question_id"));
    }
}
