/*
 * Classifies a path by the MIME type the JDK guesses from its file name, without looking at the
 * file's content.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import java.net.URLConnection;
import java.util.Locale;

/** The kind of a file, from its name. */
public class MediaFileUtil {

    public static boolean isVideoFile(String path) {
        return mimeType(path).startsWith("video/");
    }

    public static boolean isImageFile(String path) {
        return mimeType(path).startsWith("image/");
    }

    public static boolean isAudioFile(String path) {
        // Extensions the guess can miss still count: "Clip.FLAC" lowers to "clip.flac" and matches
        // even when the MIME type is empty.
        String lower = path == null ? "" : path.toLowerCase(Locale.ENGLISH);
        return mimeType(path).startsWith("audio/") || lower.endsWith(".m4a") || lower.endsWith(".aac")
                || lower.endsWith(".flac") || lower.endsWith(".opus") || lower.endsWith(".amr");
    }

    public static boolean isApkFile(String path) {
        return path != null && path.toLowerCase(Locale.ENGLISH).endsWith(".apk");
    }

    /**
     * A null path or an unknown extension gives "", so every startsWith check answers false.
     */
    private static String mimeType(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path.toLowerCase(Locale.ENGLISH));
        return type == null ? "" : type;
    }
}
