/*
 * Two unrelated helpers: one fills a page's logo text, the other builds the device metadata JSON.
 * getMetadata takes locale, build, time zone and the secure device ID from the platform. It takes
 * a push token and the stored user object from SPHelper, and the version code and name from the
 * package manager. It then serializes the filled MetaData with Gson.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.MetaData;

import java.util.Locale;
import java.util.TimeZone;

public class CommonUtils {

    /** Shows the "powered by" line of a page in its logo TextView. */
    public static void setLogoText(Activity activity, @StringRes int text, TextView logoView) {
        // A null activity or view is ignored, and the view keeps its current visibility.
        if (activity == null || logoView == null) {
            return;
        }
        logoView.setText(activity.getString(text));
        logoView.setVisibility(View.VISIBLE);
    }

    /** The device metadata sent with every server request, as JSON. */
    public static String getMetadata() {
        Context context = BaseApp.getInstance().getContext();
        MetaData metaData = new MetaData();
        // lang holds only the language code, while sysLang holds the full locale text, such as
        // "en_US".
        metaData.lang = Locale.getDefault().getLanguage();
        metaData.sysLang = Locale.getDefault().toString();
        metaData.deviceModel = Build.MODEL;
        metaData.sysVersion = Build.VERSION.RELEASE;
        metaData.timezone = TimeZone.getDefault().getID();
        metaData.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty when no token has been stored yet.
        metaData.token = SPHelper.getInstance().getString("push_token", "");
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        // Without a stored user, snId keeps whatever default MetaData gives it.
        if (user != null) {
            metaData.snId = user.snid;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is the integer build number, and versionName is the text shown to users.
            metaData.appVersion = info.versionCode;
            metaData.outerVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed.
        }
        return new Gson().toJson(metaData);
    }
}
