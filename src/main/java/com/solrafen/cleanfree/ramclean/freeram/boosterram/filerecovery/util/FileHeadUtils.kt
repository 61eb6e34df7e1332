package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util

import java.io.File

/** The heads of a file list: the three newest, for an entry's thumbnails. */
object FileHeadUtils {
    @JvmStatic
    fun buildHeadList(files: List<File>): ArrayList<File> =
        ArrayList(files.sortedByDescending { it.lastModified() }.take(3))
}
