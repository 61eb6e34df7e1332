/*
 * Restarts background services when woken by a broadcast, unless DaemonEnv.stopped is set. The
 * outer receiver initialises DaemonEnv with SolraFenOnService and starts that service through
 * DaemonEnv. The nested WakeUpAutoStartReceiver also honours shouldSkipAutoStart and brings up
 * CleanPhoneService directly.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.solrafen.cleanfree.ramclean.freeram.service.CleanPhoneService;
import com.solrafen.cleanfree.ramclean.freeram.service.SolraFenOnService;
import com.solrafen.cleanfree.ramclean.freeram.util.AppUtilsKt;
import com.skyunion.android.base.service.DaemonEnv;
import com.skyunion.android.base.utils.L;

/**
 * 保活广播
 */
public class WakeUpReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        L.log("LockApplication >>  WakeUpReceiver -> MAIN ");

        // Once DaemonEnv.stopped is set, wake-up broadcasts start nothing.
        if (DaemonEnv.stopped) {
            return;
        }
        L.log("LockApplication >> WakeUpReceiver -> onReceive ->  action = " + intent.getAction());
        DaemonEnv.init(context, SolraFenOnService.class, 60000);
        DaemonEnv.startService(SolraFenOnService.class, "WakeUpReceiver->onReceive");
    }


    public static class WakeUpAutoStartReceiver extends BroadcastReceiver{

        private String tag = "CleanApplication";

        @Override
        public void onReceive(Context context, Intent intent) {
            L.log("LockApplication >> WakeUpAutoStartReceiver -> MAIN -> action = " + intent.getAction());

            if (DaemonEnv.stopped) {
                return;
            }

            if(AppUtilsKt.shouldSkipAutoStart()) return;

            try{
                //启动保活服务
                Intent cleanIntent = new Intent(context, CleanPhoneService.class);
                // From Android O, a background startService call can throw IllegalStateException,
                // so the service is bound with BIND_AUTO_CREATE instead. The empty connection only
                // holds the binding.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.bindService(cleanIntent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }

                    }, Context.BIND_AUTO_CREATE);
                } else  {
                    context.startService(cleanIntent);
                }

            }catch (Exception e){
                // Any failure to bind or start is logged under the CleanApplication tag, and the
                // broadcast ends without a retry.
                Log.e(tag, e.toString());
            }
        }
    }
}
