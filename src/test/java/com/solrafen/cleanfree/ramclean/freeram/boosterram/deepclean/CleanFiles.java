/*
 * Helpers for the cleaning tests. One creates files of a given length under the shared storage
 * root. The other finds a shown list row by the text of one of its labels, idling the main looper
 * first so the list is up to date.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Files the cleaning tests leave on the device's storage, and rows of the lists that show them. */
public final class CleanFiles {
    private CleanFiles() {
    }

    /** A file of this size (sparse) under the shared storage. */
    public static File create(String relativePath, long size) throws IOException {
        // setLength extends the file without writing data, so an 11 MB file costs no writes yet
        // reports that length. Parent folders are made first so nested paths work.
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** The shown row (under a list) holding a text view with this id and text, or null. */
    public static View row(View parent, int id, String text) {
        // Idling first lets posted adapter updates and layout finish. Only the direct children of
        // parent are searched, each with findViewById over its own subtree, so rows a RecyclerView
        // has not laid out are never found. The first match wins.
        shadowOf(Looper.getMainLooper()).idle();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                TextView label = child.findViewById(id);
                if (label != null && text.contentEquals(label.getText())) {
                    return child;
                }
            }
        }
        return null;
    }
}
