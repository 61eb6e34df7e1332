/*
 * Receives Firebase Cloud Messaging callbacks and passes them to the PushManage singleton. Each
 * refreshed token is stored locally and uploaded, and each incoming message is dispatched for
 * display.
 */
package com.solrafen.cleanfree.ramclean.freeram.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.skyunion.android.base.utils.SPHelper;

public class FCMService extends FirebaseMessagingService {

    public FCMService() {
    }

    @Override
    public void onNewToken(String token) {
        SPHelper.getInstance().putString("push_token", token);
        PushManage.getInstance().uploadToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushManage.getInstance().handleRemoteMessage(this, remoteMessage);
    }
}
