package com.solrafen.cleanfree.ramclean.freeram.boosterram.filerecovery.util

import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants
import java.io.File

/** The pictures in the app's recycle bin. */
object GetTrashFileUtil {
    @JvmStatic
    fun trashFiles(): List<File> =
        File(FileConstants.instance.trashPath()).listFiles()?.filter { it.isFile } ?: emptyList()
}
