/*
 * Handles taps on a notification about a trash file. When extra_is_install is true, the file at
 * extra_trash_path is deleted on an io thread and a Cleaned toast follows on the main thread if
 * deletion reports success. When the extra is false, the tap opens the splash or main screen,
 * chosen by remote config, with intent_param_mode 4.
 */
package com.solrafen.cleanfree.ramclean.freeram.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.SplashSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity;
import com.solrafen.cleanfree.ramclean.freeram.util.RemoteConfigUtils;
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.SPHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SolraFenInstallNotiClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        loadUserSnid();
        // The default of true means an intent without this extra is handled as a delete.
        boolean isInstallClick = intent.getBooleanExtra("extra_is_install", true);

        if (isInstallClick) {
            String filePath = intent.getStringExtra("extra_trash_path");
            // Deletion runs off the main thread. Errors reach the empty error handler, so a
            // failure shows nothing.
            Observable.create(e -> {
                e.onNext(deleteTrashFile(filePath));
                e.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                if (o != null && (boolean) o) {
                    ToastUtils.show(R.string.Cleaned);
                }
            }, throwable -> {

            });

        } else {
            try {
                Intent mainIntent = new Intent(context, RemoteConfigUtils.INSTANCE.shouldNotificationOpenSplash() ? SplashSolraFenActivity.class : MainSolraFenActivity.class);
                mainIntent.putExtra("intent_param_mode", 4);
                // NEW_TASK is needed because a receiver's context is not an activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the file no longer exists, so a repeated tap still shows Cleaned. It
     * returns false only when delete fails or throws.
     */
    private boolean deleteTrashFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }
        try {
            return file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadUserSnid() {
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        if (user != null) {
            if (TextUtils.isEmpty(user.snid)) {
                return;
            }
            String snid = user.snid;
        }
    }

}
