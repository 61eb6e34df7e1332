/*
 * Walks the shared storage tree depth first for the cleaners. Each folder it enters is announced
 * on RxBus as a ScanningCommand and passed to onDir, and each file is handed to onFile.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.os.Environment
import com.skyunion.android.base.RxBus
import com.solrafen.cleanfree.ramclean.freeram.command.ScanningCommand
import java.io.File

/** The shared storage the cleaners scan. */
fun storageRoot(): File = Environment.getExternalStorageDirectory()

/**
 * Visits every file under root (folders first, then their files), telling the bus which folder
 * is being scanned. Symbolic links are not followed; stop() returning true ends the walk.
 */
fun walkFiles(root: File, stop: () -> Boolean = { false }, onDir: (File) -> Unit = {}, onFile: (File) -> Unit) {
    // listFiles gives null for an unreadable folder or a plain file. Such a root is skipped
    // silently, with no post and no onDir.
    val children = root.listFiles() ?: return
    RxBus.getDefault().post(ScanningCommand(root.absolutePath))
    onDir(root)
    for (child in children) {
        // Checked before every entry, so a stop takes effect inside a folder. Each parent loop
        // checks it again when a recursion returns, which ends the whole walk.
        if (stop()) return
        if (child.isDirectory) {
            // A symbolic link's canonical path differs from its absolute path, so links are never
            // entered, and link loops cannot recurse without end.
            if (child.canonicalPath == child.absolutePath) walkFiles(child, stop, onDir, onFile)
        } else {
            onFile(child)
        }
    }
}
