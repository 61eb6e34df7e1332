/*
 * Subclasses supply the file list, the total and the bookkeeping; cleanAll is the only shared
 * logic and deletes each listed path.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model;

import java.io.File;
import java.util.List;

/** One kind of junk found by a scan: its files and their total size. */
public abstract class BaseTrash {

    public abstract long getTotalSize();

    public abstract List<TrashFile> getFileList();

    /** Drops these paths from the bookkeeping; files stay on disk. */
    public abstract void remove(List<String> fileList);

    /** Deletes every file of this kind from the disk. */
    public void cleanAll() {
        // A null list deletes nothing. cleanAll does not call remove, so the paths stay in this
        // object's bookkeeping unless the caller removes them too.
        List<TrashFile> files = getFileList();
        if (files != null) {
            for (TrashFile file : files) {
                // File.delete returns false when it fails, for example on a missing file, a
                // missing permission or a non-empty directory. The result is not checked, so a
                // failed delete is silent and the loop goes on to the next file.
                new File(file.path).delete();
            }
        }
    }
}
