/*
 * Stand-in for the ad SDK's daily reminder receiver (its reminder content is not rebuilt): the
 * alarm the home screen sets arrives here and is only logged.
 */
package com.ralrobex.phonebooster.noti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.skyunion.android.base.utils.L;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.logWithTag("AlarmReceiver", "daily reminder");
    }
}
