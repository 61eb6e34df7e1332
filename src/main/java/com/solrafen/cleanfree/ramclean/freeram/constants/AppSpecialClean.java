/*
 * Maps a fixed set of messaging and social apps, each keyed by package name, to the storage
 * folders cleaned for it and a drawable used as its icon. The constants are built once when the
 * enum class initializes. The static helpers scan values() in declaration order to turn a package
 * name into its icon or display name. An empty or unlisted package falls back to a generic icon or
 * to the string "unknow".
 */
package com.solrafen.cleanfree.ramclean.freeram.constants;

import android.text.TextUtils;

import com.solrafen.cleanfree.ramclean.freeram.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constant's folder strings are concatenated from Constants when the enum initializes, so a
 * folder list is fixed for the life of the process; Line and TikTok pass null instead of a folder
 * array.
 */
public enum AppSpecialClean {
    WhatsApp("com.whatsapp", new String[]{
    		Constants.WHATSAPP_IMAGES_PATH,
    		Constants.WHATSAPP_VIDEO_PATH,
    		Constants.WHATSAPP_AUDIO_PATH,
    		Constants.WHATSAPP_VOICE_NOTES_PATH,
    		Constants.WHATSAPP_DOCUMENTS_PATH,
    		Constants.WHATSAPP_GIFS_PATH,
    		Constants.WHATSAPP_STICKERS_PATH
    }, R.drawable.home_ic_whatsapp),
    Facebook("com.facebook.katana",
            new String[]{Constants.EXTERNAL_STORAGE_PATH + "/DCIM/Facebook"}, R.drawable.home_ic_facebook),
    Instagram("com.instagram.android",
            new String[]{
            		Constants.EXTERNAL_STORAGE_PATH + "/Pictures/Instagram",
            		Constants.EXTERNAL_STORAGE_PATH + "/Movies/Instagram",
            		Constants.EXTERNAL_STORAGE_PATH + "/Music/Instagram",
            		Constants.EXTERNAL_STORAGE_PATH + "/Android/data/com.instagram.android/files/decors",
            		Constants.EXTERNAL_STORAGE_PATH + "/Android/data/com.instagram.android/files/music"
            }, R.drawable.home_ic_ins),
    Messenger("com.facebook.orca",
            new String[]{
            		Constants.EXTERNAL_STORAGE_PATH + "/Pictures/Messenger",
            		Constants.EXTERNAL_STORAGE_PATH + "/Movies/Messenger",
            		Constants.EXTERNAL_STORAGE_PATH + "/Music/Messenger"}, R.drawable.home_ic_messenger),
    Twitter("com.twitter.android",
            new String[]{
            		Constants.EXTERNAL_STORAGE_PATH + "/Pictures/Twitter",
            		Constants.EXTERNAL_STORAGE_PATH + "/Movies/Twitter",
            		Constants.EXTERNAL_STORAGE_PATH + "/Music/Twitter"}, R.drawable.home_ic_twitter),
    Wexin("com.tencent.mm",
            new String[]{Constants.EXTERNAL_STORAGE_PATH + "/tencent/MicroMsg"}, R.drawable.home_ic_wechat),
    QQ("com.tencent.mobileqq",
            new String[]{
                    Constants.EXTERNAL_STORAGE_PATH + "/tencent/MobileQQ",
                    Constants.EXTERNAL_STORAGE_PATH + "/tencent/QQ_Image",
                    Constants.EXTERNAL_STORAGE_PATH + "/tencent/QQ_Favorite",
                    Constants.EXTERNAL_STORAGE_PATH + "/tencent/QQfile_colleaction",
                    Constants.EXTERNAL_STORAGE_PATH + "/tencent/QQfile_recv"}, R.drawable.home_ic_qq),
    Vkontakte("com.vkontakte.android",
            new String[]{Constants.EXTERNAL_STORAGE_PATH + "/VK"}, R.drawable.home_ic_vk),
    Line("jp.naver.line.android", null, R.drawable.home_ic_line),
    TikTok("com.zhiliaoapp.musically",
            null, R.drawable.home_ic_tiktok),
    Snapchat("com.snapchat.android",
        new String[]{Constants.EXTERNAL_STORAGE_PATH + "/Snapchat"}, R.drawable.home_ic_snapchat),
    Helo("app.buzz.share",
            new String[]{
                    Constants.EXTERNAL_STORAGE_PATH + "/Pictures/Helo",
                    Constants.EXTERNAL_STORAGE_PATH + "/Movies/Helo",
                    Constants.EXTERNAL_STORAGE_PATH + "/Music/Helo"}, R.drawable.home_ic_helo)
    ;

    private String pkgName;
    /**
     * Null for Line and TikTok; otherwise absolute folder paths built on the external storage
     * root.
     */
    private String[] paths;
    private int iconId;

    AppSpecialClean(String pkgName, String[] paths, int iconId) {
        this.pkgName = pkgName;
        this.paths = paths;
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * Returns the enum's own array, not a copy, so writing into it changes the folders every later
     * caller sees; it may also return null.
     */
    public String[] getPaths() {
        return paths;
    }

    /**
     * Builds a new list on each call with one package name per constant, in declaration order, 12
     * in all.
     */
    public static List<String> getAllPkgName() {
        List<String> pkgs = new ArrayList<>();
        for (AppSpecialClean specialClean : AppSpecialClean.values()) {
            pkgs.add(specialClean.pkgName);
        }

        return pkgs;
    }

    /**
     * Null or empty input returns the generic icon at once. Otherwise every constant is compared
     * without breaking, so a later match would overwrite an earlier one; the package names here
     * are distinct, so at most one matches. Example: "com.whatsapp" yields home_ic_whatsapp, while
     * an unlisted package leaves id at 0, and the check below swaps in the generic icon.
     */
    public static int getAppIconId(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return R.drawable.ic_app_special_clean;
        }
        int id = 0;
        for (AppSpecialClean appSpecialClean : AppSpecialClean.values()) {
            if (pkg.equals(appSpecialClean.pkgName)) {
                id = appSpecialClean.getIconId();
            }
        }

        if (id <= 0) {
           id = R.drawable.ic_app_special_clean;
        }
        return id;
    }

    /**
     * Returns the constant's name exactly as written, e.g. "com.tencent.mm" gives "Wexin"; null,
     * empty or unlisted input gives the literal "unknow".
     */
    public static String getAppName(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return "unknow";
        }
        for (AppSpecialClean appSpecialClean : AppSpecialClean.values()) {
            if (pkg.equals(appSpecialClean.pkgName)) {
                return appSpecialClean.name();
            }
        }

        return "unknow";
    }
}
