package com.solrafen.cleanfree.ramclean.freeram.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.skyunion.android.base.BaseApp;
import com.skyunion.android.base.common.UserModel;
import com.skyunion.android.base.utils.SPHelper;
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.MetaData;

import java.util.Locale;
import java.util.TimeZone;

public class CommonUtils {

    /** The device description every request carries (as MetaData JSON). */
    public static String getMetaData() {
        Context context = BaseApp.getInstance().getContext();
        MetaData metaData = new MetaData();
        metaData.lang = Locale.getDefault().getLanguage();
        metaData.sysLang = Locale.getDefault().toString();
        metaData.deviceModel = Build.MODEL;
        metaData.sysVersion = Build.VERSION.RELEASE;
        metaData.timezone = TimeZone.getDefault().getID();
        metaData.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            metaData.appVersion = info.versionCode;
            metaData.outerVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always there
        }
        UserModel user = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        metaData.snId = user == null ? null : user.snid;
        return new Gson().toJson(metaData);
    }
}
