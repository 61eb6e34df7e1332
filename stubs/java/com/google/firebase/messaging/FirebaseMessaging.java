/*
 * Stand-in for Firebase Cloud Messaging's client (no Google project or FCM server can be reached
 * here): the registration token is made once on this device, kept in its own preferences, and
 * handed out by getToken().
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.skyunion.android.base.BaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = prefs();
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is made locally from a random UUID and the time, unlike FCM, whose tokens
            // come from its servers.
            token = UUID.randomUUID().toString().replace("-", "") + ":" + Long.toHexString(System.currentTimeMillis());
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    private static SharedPreferences prefs() {
        return BaseApp.getInstance().getContext().getSharedPreferences("fcm_standin", Context.MODE_PRIVATE);
    }
}
