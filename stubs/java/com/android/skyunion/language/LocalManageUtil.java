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
    private static final String KEY_LANGUAGE = "select_language";

    /** The context in the picked language; the system's language when none was picked. */
    public static Context setLocale(Context context) {
        String language = SPHelper.getInstance().getString(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(configuration);
    }

    /** Keeps the picked language tag; an empty tag follows the system's language again. */
    public static void saveSelectLanguage(Context context, String language) {
        SPHelper.getInstance().putString(KEY_LANGUAGE, language == null ? "" : language);
    }

    /** The language code the app shows: the picked one, else the system's. */
    public static String getLanguage(Context context) {
        String language = SPHelper.getInstance().getString(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(language)) {
            return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        return Locale.forLanguageTag(language).getLanguage();
    }
}
