package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean

import java.util.Collections

/**
 * The pictures image clean keeps from its last scan (the image-clean issue, 10, fills it); a
 * file deleted or white-listed elsewhere leaves it.
 */
object ImageCleanCacheManage {
    private val paths: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    @JvmStatic
    fun removePath(path: String?) {
        paths.remove(path)
    }
}
