/*
 * Holds the path and package-name constants the cleaning screens read, plus one mutable static
 * string. The storage root is read from Environment once, when the class is first loaded. Every
 * WhatsApp path is built from that root by joining strings, so all of them share it. lockFrom is
 * the one field that changes at run time, and every reader in the process sees the same value.
 */
package com.solrafen.cleanfree.ramclean.freeram.constants;

import android.os.Environment;

public class Constants {

    /** Root of the shared storage, without a trailing '/'. */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** WhatsApp's media folders (older layout, at the storage root). */
    private static final String WHATSAPP_MEDIA_PATH = EXTERNAL_STORAGE_PATH + "/WhatsApp/Media";
    /**
     * Each folder path is the media path, a '/' and the folder name, for example the root followed
     * by /WhatsApp/Media/WhatsApp Images. The spaces are part of the folder names.
     */
    public static final String WHATSAPP_IMAGES_PATH = WHATSAPP_MEDIA_PATH + "/WhatsApp Images";
    public static final String WHATSAPP_VIDEO_PATH = WHATSAPP_MEDIA_PATH + "/WhatsApp Video";
    public static final String WHATSAPP_AUDIO_PATH = WHATSAPP_MEDIA_PATH + "/WhatsApp Audio";
    public static final String WHATSAPP_VOICE_NOTES_PATH = WHATSAPP_MEDIA_PATH + "/WhatsApp Voice Notes";
    public static final String WHATSAPP_DOCUMENTS_PATH = WHATSAPP_MEDIA_PATH + "/WhatsApp Documents";
    public static final String WHATSAPP_GIFS_PATH = WHATSAPP_MEDIA_PATH + "/WhatsApp Animated Gifs";
    public static final String WHATSAPP_STICKERS_PATH = WHATSAPP_MEDIA_PATH + "/WhatsApp Stickers";

    /** Popular social and messaging apps, by package name. */
    public static final String[] HOT_SOCIAL = {
            "com.whatsapp",
            "com.facebook.katana",
            "com.facebook.orca",
            "com.facebook.lite",
            "com.instagram.android",
            "com.twitter.android",
            "com.snapchat.android",
            "org.telegram.messenger",
            "com.viber.voip",
            "jp.naver.line.android",
            "com.tencent.mm",
            "com.tencent.mobileqq",
            "com.vkontakte.android",
            "com.skype.raider",
            "com.discord",
            "com.zhiliaoapp.musically",
    };

    /** Where the app lock was opened from (e.g. "entry_safebox"), for the unlock screen. */
    public static String lockFrom = "";
}
