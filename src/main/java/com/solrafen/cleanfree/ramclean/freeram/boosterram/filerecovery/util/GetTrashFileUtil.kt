/*
 * Reads the app's recycle bin folder and maps each entry back to the path it was deleted from.
 * trashFiles lists the entries, originalPath decodes one entry's name, and restore copies an entry
 * back and removes it from the bin.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util

import com.skyunion.android.base.utils.FileUtils
import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils
import java.io.File

/**
 * The deleted files that can be restored: those in the app's recycle bin, each named
 * `<fileMode>:<encoded path it came from>`.
 */
object GetTrashFileUtil {

    /** The recoverable files, the most recently deleted first. */
    @JvmStatic
    fun trashFiles(): ArrayList<File> {
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list. Entries whose name holds no decodable path are left out.
        val files = File(FileConstants.instance.trashPath()).listFiles()
            ?.filter { it.isFile && originalPath(it) != null } ?: emptyList()
        return ArrayList(files.sortedByDescending { it.lastModified() })
    }

    /** Where the file was before it was deleted; null for a name that does not tell. */
    @JvmStatic
    fun originalPath(file: File): String? {
        // Only the text after the first colon is decoded. A name with no colon gives an empty
        // string, and so null.
        val encoded = file.name.substringAfter(':', "")
        if (encoded.isEmpty()) return null
        return try {
            // A decoded value that does not start with a slash is dropped, so callers only ever
            // see absolute paths.
            CleanUtils.decodePath(encoded).takeIf { it.startsWith("/") }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Puts the file back where it came from and takes it out of the recycle bin. */
    @JvmStatic
    fun restore(file: File): Boolean {
        val target = File(originalPath(file) ?: return false)
        target.parentFile?.mkdirs()
        // The bin copy is deleted only after the copy succeeds, so a failed copy leaves the file
        // restorable.
        if (!FileUtils.copyFile(file, target)) return false
        file.delete()
        return true
    }
}
