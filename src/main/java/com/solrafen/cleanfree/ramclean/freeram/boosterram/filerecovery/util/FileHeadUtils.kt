/*
 * Picks the pictures that preview the recycle bin: the first three, in the order given, whose
 * original path names an image, or fewer when the bin holds fewer.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util

import com.solrafen.cleanfree.ramclean.freeram.util.MediaFileUtil
import java.io.File

/** The pictures shown at the head of the recoverable files. */
object FileHeadUtils {
    private const val HEAD_SIZE = 3

    /** The first three pictures of the files. */
    @JvmStatic
    fun buildHeadList(files: List<File>): ArrayList<File> =
        ArrayList(files.filter { MediaFileUtil.isImageFile(GetTrashFileUtil.originalPath(it) ?: "") }.take(HEAD_SIZE))
}
