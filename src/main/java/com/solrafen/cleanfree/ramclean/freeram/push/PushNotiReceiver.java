/*
 * Handles taps on push notifications built by PushManage. A feedback tap opens the main screen on
 * its Feedback page, carrying the question id. Other taps redirect by type: "1" opens the main
 * screen on the given page and "2" opens the in-app browser on the given path. A type of "0", any
 * other value, or no type does nothing.
 */
package com.solrafen.cleanfree.ramclean.freeram.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser;
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.MainSolraFenActivity;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.L;
import com.skyunion.android.base.utils.ObjectUtils;
import com.skyunion.android.base.utils.SPHelper;

public class PushNotiReceiver extends BroadcastReceiver {
    public void loadUserSnid() {
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        if (user != null) {
            if (TextUtils.isEmpty(user.snid)) {
                return;
            }
            String snid = user.snid;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String module = intent.getStringExtra("function_module");
        String type = intent.getStringExtra("extra_redirect_type");
        String page = intent.getStringExtra("extra_redirect_page");
        String path = intent.getStringExtra("extra_redirect_url");

        L.log("FCMService: PushNotificationClickReceiver 我收到消息啦 function ："+module);

        if ("FEEDBACK_NOTIFICATION".equals(module)) {
            Intent mainIntent = new Intent(context, MainSolraFenActivity.class);
            mainIntent.putExtra("extra_jump_page", "Feedback");
            mainIntent.putExtra("extra_question_id", intent.getStringExtra("extra_question_id"));
            // A receiver's context is not an activity, so NEW_TASK is needed to start an activity
            // from it. CLEAR_TOP reuses an existing main screen and drops the activities above it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        } else {
            if (ObjectUtils.isEmpty(type)) {
                return;
            }
            loadUserSnid();
            switch (type) {
                case "0":
                    break;
                case "1":
                    Intent mainIntent = new Intent(context, MainSolraFenActivity.class);
                    // The page value comes straight from the push data and is passed on unchanged
                    // for the main screen to interpret.
                    mainIntent.putExtra("extra_jump_page", page);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mainIntent);
                    break;
                case "2":
                    SolraFenBrowser.start(context, "", path, true, false);
                    break;
            }
        }
    }
}
