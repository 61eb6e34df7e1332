/*
 * Only logs the action of each broadcast it receives, once with a KeepAlive tag and once without;
 * it changes no state and starts nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.skyunion.android.base.utils.L;

public class CleanBroadcastAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.logWithTag("KeepAlive","  intent.action ==>> "+ intent.getAction());
        L.log("KeepAlive BroadcastReceiver   intent.action ==>> "+ intent.getAction());

    }
}
