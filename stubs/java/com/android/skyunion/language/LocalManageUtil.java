/*
 * Stand-in for the maker's base library, written from the app's callers: the language the user
 * picked for the app (pref select_language, a language tag), applied to a screen's context.
 */
package com.android.skyunion.language;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.skyunion.android.base.utils.SPHelper;

import java.util.Locale;

public class LocalManageUtil {

    /** The context in the picked language; the system's language when none was picked. */
    public static Context setLocale(Context context) {
        String language = SPHelper.getInstance().getString("select_language", "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }
}
