/*
 * Builds the deep clean's "more recommendations" cards from one pass over shared storage. scan
 * walks every file once and sorts each one into the WhatsApp, large-file, APK and download lists.
 * It then runs the junk scan, reads the image-clean recycle bin, and reports each card in key
 * order. refresh later recounts the files that are still present. It also rebuilds every card's
 * size and count, and the grand total, from those lists, so scan must end with refresh before the
 * cards hold data. Both maps are concurrent, and the download fields are volatile, because callers
 * on another thread read the results.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import android.Manifest
import android.app.Activity
import android.os.Environment
import com.skyunion.android.base.utils.PermissionsHelper
import com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean.ImageCleanCacheManage
import com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile.LargeFileCleanPresenter
import com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean.TrashCleanGlobalManager
import com.solrafen.cleanfree.ramclean.freeram.constants.Constants
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.util.MediaFileUtil
import com.solrafen.cleanfree.ramclean.freeram.util.storageRoot
import com.solrafen.cleanfree.ramclean.freeram.util.walkFiles
import com.yanzhenjie.permission.RationaleListener
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The "more recommendations" tab: one card per cleaner with what it would find. Keys: 0 WhatsApp
 * media, 1 large files, 2 APK files, 3 junk (the junk list), 4 downloads, 5 recycle bin.
 */
class MoreRecommendPresenter(activity: Activity, view: IDepthPresenter.View) : BaseDepthPresenter(activity, view) {

    class RecommendInfo(var size: Long, var count: Int)

    /**
     * Card key to its size and file count, and the sum of its sizes becomes total; key 3 is filled
     * only from TrashCleanGlobalManager, never from files.
     */
    private val recommendMap = ConcurrentHashMap<Int, RecommendInfo>()
    /**
     * Card key to the files behind it. refresh prunes these lists, and a key missing here has no
     * file-based card.
     */
    private val files = ConcurrentHashMap<Int, List<File>>()
    /**
     * Replaced whole on each scan rather than changed in place, so a reader keeps a complete list;
     * volatile makes the new reference visible to other threads.
     */
    @Volatile private var downloadList = ArrayList<String>()
    @Volatile private var downloadData = HashMap<String, ArrayList<String>>()

    fun hasStoragePermission(): Boolean = PermissionsHelper.hasPermissions(activity, STORAGE)

    fun requestPermission(listener: RationaleListener) {
        PermissionsHelper.requestPermissions(activity, listener, STORAGE)
    }

    fun getRecommendMap(): Map<Int, RecommendInfo> = recommendMap

    fun getDownloadList(): ArrayList<String> = downloadList

    /** The downloads by kind: image, video, audio, apk, other. */
    fun getDownloadData(): HashMap<String, ArrayList<String>> = downloadData

    /** The recycle bin of image clean: its card shows while the bin holds pictures. */
    fun refreshRecycleBin() {
        val bin = ImageCleanCacheManage.trashFiles()
        // An empty bin removes key 5 from both maps, so refresh neither recreates nor counts a
        // recycle-bin card.
        if (bin.isEmpty()) {
            files.remove(5)
            recommendMap.remove(5)
        } else {
            files[5] = bin
            recommendMap[5] = RecommendInfo(bin.sumOf { it.length() }, bin.size)
        }
    }

    override fun scan() {
        val root = storageRoot()
        val whiteList = TrashWhiteListInfoDaoHelper.getInstance().paths
        // Each folder constant is re-rooted under storageRoot and given a trailing slash. The
        // slash makes a prefix test on "…/Download/" miss a sibling such as "…/Downloads/x".
        val whatsApp = listOf(Constants.WHATSAPP_IMAGES_PATH, Constants.WHATSAPP_VIDEO_PATH, Constants.WHATSAPP_AUDIO_PATH,
            Constants.WHATSAPP_VOICE_NOTES_PATH, Constants.WHATSAPP_DOCUMENTS_PATH, Constants.WHATSAPP_GIFS_PATH,
            Constants.WHATSAPP_STICKERS_PATH).map { File(root, it.removePrefix(Constants.EXTERNAL_STORAGE_PATH)).path + "/" }
        val downloads = File(root, Environment.DIRECTORY_DOWNLOADS).path + "/"
        // Lists for keys 0 to 4. Key 3 stays empty because junk is counted by its own manager.
        val found = (0..4).associateWith { ArrayList<File>() }
        walkFiles(root, ::isReleased) { file ->
            val path = file.path
            // White-listed paths are skipped before any test, so they appear on no card.
            if (TrashWhiteListInfoDaoHelper.isWhiteListed(whiteList, path)) return@walkFiles
            // The tests are independent, so a single file can land in several lists. A large APK
            // in the download folder counts in 1, 2 and 4, and total then counts its bytes three
            // times.
            if (whatsApp.any { path.startsWith(it) }) found.getValue(0).add(file)
            if (file.length() >= LargeFileCleanPresenter.MIN_SIZE) found.getValue(1).add(file)
            if (MediaFileUtil.isApkFile(path)) found.getValue(2).add(file)
            if (path.startsWith(downloads)) found.getValue(4).add(file)
        }
        // Key 3 is left out, so files never holds a junk entry.
        for (type in listOf(0, 1, 2, 4)) {
            files[type] = found.getValue(type)
        }
        downloadList = ArrayList(found.getValue(4).map { it.path })
        // Only the kinds that occur become keys. Two images and one PDF give {"image": [2 paths],
        // "other": [1 path]}.
        downloadData = HashMap(found.getValue(4).groupBy { kindOf(it.path) }.mapValues { ArrayList(it.value.map { f -> f.path }) })
        itemFinished(0)
        itemFinished(1)
        itemFinished(2)
        // Card 3 is reported only after this call returns.
        TrashCleanGlobalManager.getInstance().scan(activity)
        itemFinished(3)
        itemFinished(4)
        refreshRecycleBin()
        itemFinished(5)
        // Sizes and counts for keys 0, 1, 2 and 4 are first written here, not in the walk.
        refresh()
    }

    private fun kindOf(path: String): String = when {
        MediaFileUtil.isImageFile(path) -> "image"
        MediaFileUtil.isVideoFile(path) -> "video"
        MediaFileUtil.isAudioFile(path) -> "audio"
        MediaFileUtil.isApkFile(path) -> "apk"
        else -> "other"
    }

    /** Sizes and counts again, of the files still there. */
    override fun refresh() {
        // Writing back into files while iterating it is allowed because the map is a
        // ConcurrentHashMap.
        files.forEach { (type, list) ->
            val left = list.filter { it.exists() }
            files[type] = left
            // With files of 10, 20 and 30 MB, and the 20 MB one deleted, the card becomes 40 MB
            // and a count of 2. A type whose files are all gone keeps a card of 0 bytes and 0
            // files.
            recommendMap[type] = RecommendInfo(left.sumOf { it.length() }, left.size)
        }
        val junk = TrashCleanGlobalManager.getInstance()
        recommendMap[3] = RecommendInfo(junk.totalSize, junk.fileCount)
        // Before any scan, files is empty and the total is the junk size alone.
        total = recommendMap.values.sumOf { it.size }
    }

    companion object {
        private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
