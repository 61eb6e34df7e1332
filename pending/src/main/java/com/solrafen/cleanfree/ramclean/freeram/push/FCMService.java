package com.solrafen.cleanfree.ramclean.freeram.push;

import com.gergu.firebase.messaging.FirebaseMessagingService;
import com.gergu.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {

    public FCMService() {
    }

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
