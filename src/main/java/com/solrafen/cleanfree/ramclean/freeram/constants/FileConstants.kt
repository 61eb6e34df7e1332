/*
 * Keeps one lazily made instance that says where the picture recycle bin lives. The path is
 * rebuilt from the app context on every call.
 */
package com.solrafen.cleanfree.ramclean.freeram.constants

import com.skyunion.android.base.BaseApp
import java.io.File

/** Folders the cleaning screens keep files in. */
class FileConstants private constructor() {

    companion object {
        @JvmStatic
        val instance: FileConstants by lazy { FileConstants() }
    }

    /**
     * The picture recycle bin, in the app's internal storage (its names hold ':'). A file in it is named
     * `<fileMode>:<CleanUtils.encodePath(original path)>`.
     */
    fun trashPath(): String {
        val context = BaseApp.getInstance().context
        // Only the path is built here. Constructing a File does not create the folder.
        return File(context.filesDir, "recycle_bin").absolutePath
    }
}
