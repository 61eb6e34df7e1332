package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean

import android.content.Context
import android.provider.MediaStore
import com.skyunion.android.base.utils.FileUtils
import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * The pictures of the last image scan: every picture of the media store still on the storage,
 * newest first, and the groups of same pictures (equal bytes). Screens that delete a picture
 * drop it here, so the counts stay true without a new scan.
 */
object ImageCleanCacheManage {

    val imagePaths = ArrayList<String>()

    /** Content digest -> the same pictures, oldest first: the first one is the one to keep. */
    val sameImageMap = LinkedHashMap<String, ArrayList<String>>()

    @Synchronized
    fun scan(context: Context) {
        val found = ArrayList<String>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(0)
                if (path != null && File(path).isFile && !found.contains(path)) found.add(path)
            }
        }
        val groups = LinkedHashMap<String, ArrayList<String>>()
        // Only pictures of equal length can hold equal bytes, so only those are read.
        found.groupBy { File(it).length() }.values.filter { it.size > 1 }.flatten().forEach {
            groups.getOrPut(digest(it)) { ArrayList() }.add(it)
        }
        imagePaths.clear()
        imagePaths.addAll(found)
        sameImageMap.clear()
        groups.filterValues { it.size > 1 }.forEach { (key, paths) ->
            sameImageMap[key] = ArrayList(paths.sortedBy { File(it).lastModified() })
        }
    }

    @Synchronized
    fun removePath(path: String?) {
        imagePaths.remove(path)
        sameImageMap.values.forEach { it.remove(path) }
        sameImageMap.values.removeAll { it.size < 2 }
    }

    /** The same pictures, each group a copy (the lists change them). */
    @Synchronized
    fun copySameImageMap(): HashMap<String, ArrayList<String>> =
        sameImageMap.mapValuesTo(LinkedHashMap()) { ArrayList(it.value) }

    /** Bytes freed by keeping one picture of each group of same pictures. */
    @Synchronized
    fun sameImageCleanableSize(): Long =
        sameImageMap.values.sumOf { group -> group.drop(1).sumOf { File(it).length() } }

    fun trashFiles(): List<File> =
        File(FileConstants.instance.trashPath()).listFiles()?.filter { it.isFile }
            ?.sortedByDescending { it.lastModified() } ?: emptyList()

    /**
     * Moves the picture into the recycle bin under `<fileMode>:<encoded path>`, the name
     * SolraFenViewImgAct restores it from; false (and the picture left in place) on failure.
     */
    fun moveToTrash(path: String, fileMode: Int): Boolean {
        val file = File(path)
        val target = File(FileConstants.instance.trashPath(), "$fileMode:" + CleanUtils.encodePath(file.absolutePath))
        if (!FileUtils.copyFile(file, target)) return false
        if (!file.delete()) {
            target.delete()
            return false
        }
        removePath(path)
        return true
    }

    /** The MD5 of the bytes; the path itself when it can't be read (then it matches nothing). */
    private fun digest(path: String): String {
        val md = MessageDigest.getInstance("MD5")
        try {
            FileInputStream(path).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    md.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
        } catch (e: IOException) {
            return path
        }
        return md.digest().joinToString("") { "%02x".format(it) }
    }
}
