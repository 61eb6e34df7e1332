package com.solrafen.cleanfree.ramclean.freeram.util;

import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** File helpers of the cleaning screens. */
public class CleanUtils {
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
        return path == null ? 0L : sizeOf(new File(path));
    }

    private long sizeOf(File file) {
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
