/*
 * Stand-in for the maker's base library, written from the app's callers: file copies and
 * deletes, content-URI paths, and byte counts split into number and unit.
 */
package com.skyunion.android.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.skyunion.android.base.utils.model.StorageSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    /** The unit of bytes in B/KB/MB/GB/TB, e.g. "MB" for 1.5 MB. */
    public static String getSizeUnit(long bytes) {
        return StorageUtil.convertStorageSize(bytes).unit;
    }

    /** The number of bytes in that unit, formatted with format (e.g. "%.2f" gives "1.50"). */
    public static String formatSize(long bytes, String format) {
        StorageSize size = StorageUtil.convertStorageSize(bytes);
        return String.format(Locale.ENGLISH, format, size.value);
    }

    /** Copies from to to, making to's folder; false when the copy fails. */
    public static boolean copyFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            L.error("copyFile " + from + " -> " + to + ": " + e.getMessage());
            return false;
        }
    }

    /** Deletes the file at path (a folder with its content); true when nothing is left there. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** The file path behind uri (file: or a media content: URI), else fallback. */
    public static String getPathFromUri(Context context, Uri uri, String fallback) {
        if (uri == null) {
            return fallback;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String path = column < 0 ? null : cursor.getString(column);
                    if (path != null) {
                        return path;
                    }
                }
            } catch (RuntimeException e) {
                L.error("getPathFromUri " + uri + ": " + e.getMessage());
            }
        }
        return fallback;
    }
}
