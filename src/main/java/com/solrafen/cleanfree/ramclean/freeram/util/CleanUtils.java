/*
 * File helpers for the cleaning screens. Paths are turned into names and back with URL-safe
 * Base64. Files and folders are measured and emptied by recursive walks. getAppCache walks each
 * app's cache folder under the storage root and records the size and display name per package in
 * insertion order, adding each size to a running total. With clean set, it then empties that
 * folder but keeps the folder itself. sizeOf counts only files, so an empty or unreadable folder
 * measures 0.
 */
package com.solrafen.cleanfree.ramclean.freeram.util;

import android.util.Base64;

import com.skyunion.android.base.model.AppInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** File helpers of the cleaning screens. */
public class CleanUtils {
    /**
     * URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP and NO_PADDING drop line
     * breaks and '=', so the result fits in one file name. decodePath must use these same flags.
     */
    private static final int PATH_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final CleanUtils INSTANCE = new CleanUtils();

    public static CleanUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A path as one file name, letters, digits, '-' and '_' only (no '/' and no ':'), so a
     * recycle-bin file can carry where it came from.
     */
    public static String encodePath(String path) {
        return Base64.encodeToString(path.getBytes(StandardCharsets.UTF_8), PATH_FLAGS);
    }

    /** The path that encodePath turned into the name. */
    public static String decodePath(String name) {
        return new String(Base64.decode(name, PATH_FLAGS), StandardCharsets.UTF_8);
    }

    /** Bytes of the file, or of all files under a folder; 0 for a missing path. */
    public long getFileSize(String path) {
        // A null path gives 0. A path that does not exist also gives 0, because it is not a file
        // and lists no children.
        return path == null ? 0L : sizeOf(new File(path));
    }

    /** The cache (Android/data/<package>/cache) of each app, in bytes. */
    public static class AppCache {
        /**
         * The sum of every size added, including repeats of the same package.
         */
        public long totalSize;
        /**
         * Keyed by package name. If a package appears twice, it keeps its first position but its
         * later size overwrites the earlier one, while totalSize counts both.
         */
        public final Map<String, Long> sizes = new LinkedHashMap<>();
        public final Map<String, String> names = new LinkedHashMap<>();
    }

    /** Measures the apps' caches; with clean, the caches are deleted too. */
    public AppCache getAppCache(List<AppInfo> apps, boolean clean) {
        AppCache cache = new AppCache();
        for (AppInfo app : apps) {
            File dir = new File(StorageScannerKt.storageRoot(), "Android/data/" + app.getPackageName() + "/cache");
            // Measured before any delete, so the sizes returned are what the clean frees.
            long size = sizeOf(dir);
            cache.names.put(app.getPackageName(), app.getName());
            cache.sizes.put(app.getPackageName(), size);
            cache.totalSize += size;
            if (clean) {
                deleteUnder(dir);
            }
        }
        return cache;
    }

    /**
     * Children are deleted depth-first, so each folder is already empty when its own delete runs.
     * dir itself is never deleted.
     */
    private void deleteUnder(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteUnder(child);
                child.delete();
            }
        }
    }

    private long sizeOf(File file) {
        // For a folder, listFiles gives null when the folder is absent or unreadable, and that
        // counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
