/*
 * Turns Firebase push traffic into local notifications and keeps the device token in sync with the
 * server. Tokens arrive either through prepare, whose task result reaches onTaskComplete, or
 * through FCMService.onNewToken. Both paths store the token under push_token and call uploadToken,
 * which records key_fcm_token only after the server accepts it. Incoming data messages go from
 * handleRemoteMessage to dispatchMessage, which builds a redirect notification, builds a feedback
 * question notification, or adds to a stored feedback badge count. Both notification builders
 * share one channel and one notification id, and taps are routed to PushNotiReceiver or to an
 * activity.
 */
package com.solrafen.cleanfree.ramclean.freeram.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.phonecooler.junk.MLog;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.SplashSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.data.DataManager;
import com.solrafen.cleanfree.ramclean.freeram.data.model.SetTokenModel;
import com.solrafen.cleanfree.ramclean.freeram.util.ConfigUtilKt;
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteConfigUtils;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.SPHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PushManage {
    /**
     * Created when the class loads, so getInstance hands out this same object in the shown code.
     */
    private static PushManage instance = new PushManage();
    private static final String logTag = "PushManage";

    public static PushManage getInstance() {
        if (PushManage.instance == null) {
            synchronized (PushManage.class) {
                if (PushManage.instance == null) {
                    PushManage.instance = new PushManage();
                }
            }
        }
        return PushManage.instance;
    }

    /**
     * Runs when the token Task from prepare finishes. A failed task or a null result is ignored,
     * so no token is stored and nothing is uploaded from this path.
     */
    public void onTaskComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            SPHelper.getInstance().putString("push_token", (String) task.getResult());
            uploadToken((String) task.getResult());
        }
    }

    void handleRemoteMessage(Context context, RemoteMessage remoteMessage) {
        dispatchMessage(context, remoteMessage, remoteMessage.getData());
    }

    /**
     * Sends each distinct token to the server until one upload succeeds. key_fcm_token holds the
     * last accepted token and is written only on a successful reply, so a failed or rejected
     * upload is retried on the next call with the same token.
     */
    public void uploadToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (SPHelper.getInstance().getString("key_fcm_token", "").equals(token)) {
            return;
        }
        // An upload needs a stored user with a non-empty snid. With no user or an empty snid, the
        // method returns without saving or sending anything.
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        if (user != null) {
            if (TextUtils.isEmpty(user.snid)) {
                return;
            }
            MLog.info(logTag, "FCM upload token:" + token);
            SetTokenModel setTokenModel = new SetTokenModel();
            setTokenModel.platform = 1;
            setTokenModel.token = token;
            SPHelper.getInstance().putString("push_token", token);
            // The request runs on the io scheduler and its result is handled on the main thread.
            // Errors are only logged and leave key_fcm_token unchanged.
            DataManager.getInstance().pushSetToken(setTokenModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pushSetTokenModel -> {
                if (pushSetTokenModel != null && pushSetTokenModel.success) {
                    SPHelper.getInstance().putString("key_fcm_token", token);
                }
            }, throwable -> {
                L.log("uploadFcmToken error: " + throwable.getMessage());
            });
        }
    }

    /**
     * Asks Firebase for the current token. The result arrives later through TaskCompleteListener,
     * so the token is not yet stored when this returns.
     */
    public void prepare() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TaskCompleteListener(this));
    }

    /**
     * Messages with an empty data payload are dropped here. Feedback messages go to
     * handleDataMessage without the permission check, since that path may only update a stored
     * count. All other messages are shown only when notifications are enabled for the app.
     */
    private void dispatchMessage(Context context, RemoteMessage remoteMessage, Map map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        if ("FEEDBACK_NOTIFICATION".equals(map.get("function_module"))) {
            handleDataMessage(context, remoteMessage, map);
        } else if (canShowNotification(context)) {
            showNotification(context, (String) map.get("title"), (String) map.get("content"), (String) map.get("function_module"),
                    (String) map.get("type"), (String) map.get("page"), (String) map.get("path"));
        }
    }

    private void handleDataMessage(Context context, RemoteMessage remoteMessage, Map map) {
        if (map == null || map.isEmpty()) {
            return;
        }

        // The visible value decides the path: "1" posts a question notification, and any other
        // value only adds to the badge count.
        String visibleStr = (String) map.get("visible");
        String module = (String) map.get("function_module");

        L.log(logTag + ": visible = " + visibleStr + "  functionModule = " + module);

        if (visibleStr.equals("1")) {
            String title = (String) map.get("title");
            String content = (String) map.get("content");
            String questionId = (String) map.get("question_id");
            showQuestionNotification(context, module, title, content, questionId);
        } else {
            L.log(logTag + "fcm_count:" + ((String) map.get("badge")));
            // Example: a stored count of 2 and a badge of "3" stores 5. The value 1 is the
            // fallback passed to parseIntOrDefault.
            int badgeCount = ConfigUtilKt.parseIntOrDefault((String) map.get("badge"), 1);
            int storedCount = SPHelper.getInstance().getInt("feedback_notification_badge", 0);
            SPHelper.getInstance().putInt("feedback_notification_badge", storedCount + badgeCount);
        }
    }

    private boolean canShowNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Builds the general push notification. A non-empty type packs the redirect extras into a
     * broadcast for PushNotiReceiver. With no type, a tap opens the splash or main screen, chosen
     * by remote config. Any failure is printed and swallowed here, so it never propagates to the
     * messaging service.
     */
    private void showNotification(Context context, String title, String content, String module, String type, String page, String path) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent pendingIntent;
            if (!TextUtils.isEmpty(type)) {
                Intent intent = new Intent(context, PushNotiReceiver.class);
                intent.putExtra("function_module", module);
                intent.putExtra("extra_redirect_type", type);
                intent.putExtra("extra_redirect_page", page);
                intent.putExtra("extra_redirect_url", path);
                intent.setAction("com.solrafen.cleanfree.ramclean.freeram.action.PushNotificationClick");
                // Limits the broadcast to this app's package, so the click reaches only this app's
                // PushNotiReceiver.
                intent.setPackage(context.getPackageName());
                // Every push uses the same request code and the same receiver and action.
                // FLAG_UPDATE_CURRENT therefore replaces the extras of an existing PendingIntent
                // with this message's values; without it, older extras would be delivered. An
                // explicit mutability flag is required on Android 12 and later.
                pendingIntent = PendingIntent.getBroadcast(context, 1000000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent intent = new Intent(context, RemoteConfigUtils.INSTANCE.shouldPushOpenSplash() ? SplashSolraFenActivity.class : MainSolraFenActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 1000000, intent, PendingIntent.FLAG_IMMUTABLE);
            }

            // Channels exist only from Android O. Creating the same channel id on every push is
            // allowed and keeps user-changed settings such as importance; this channel has sound
            // off and badges on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = context.getString(R.string.Notification_Catalog_Important);
                String description = context.getString(R.string.Notification_Catalog_Important_Describe);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("channel_id_push", name, importance);
                mChannel.setDescription(description);
                mChannel.setSound(null, null);
                mChannel.setShowBadge(true);
                if (nm != null) {
                    nm.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(context, "channel_id_push")
                    .setSmallIcon(R.drawable.ic_clean_logo_notification)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(content)
                    .setTicker(content)
                    .setContentIntent(pendingIntent);
            if (nm != null) {
                try {
                    // This fixed id is shared with showQuestionNotification, so a newer push of
                    // either kind replaces the one on screen. The inner catch lets trackEvent
                    // still run when notify fails.
                    nm.notify(1000000, builderNotification.build());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            trackEvent("Notificationbar_Push_Show");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Shows a feedback question notification; a tap broadcasts the question id to
     * PushNotiReceiver. It uses the same channel, request code and notification id as
     * showNotification, so it replaces any redirect push on screen.
     */
    private void showQuestionNotification(Context context, String module, String title, String content, String questionId) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(context, PushNotiReceiver.class);
            intent.putExtra("function_module", module);
            intent.putExtra("extra_question_id", questionId);
            intent.setAction("com.solrafen.cleanfree.ramclean.freeram.action.PushNotificationClick");
            intent.setPackage(context.getPackageName());

            // FLAG_UPDATE_CURRENT swaps in this question id on the shared request code; without
            // it, the extras of an earlier PendingIntent would be reused.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1000000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = context.getString(R.string.Notification_Catalog_Important);
                String description = context.getString(R.string.Notification_Catalog_Important_Describe);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("channel_id_push", name, importance);
                mChannel.setDescription(description);
                mChannel.setSound(null, null);
                mChannel.setShowBadge(true);
                if (nm != null) {
                    nm.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(context, "channel_id_push")
                    .setSmallIcon(R.drawable.ic_clean_logo_notification)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(content)
                    .setTicker(content)
                    .setContentIntent(pendingIntent);
            if (nm != null) {
                try {
                    nm.notify(1000000, builderNotification.build());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            trackEvent("Notificationbar_Push_Show");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void trackEvent(String event) {
    }
}
