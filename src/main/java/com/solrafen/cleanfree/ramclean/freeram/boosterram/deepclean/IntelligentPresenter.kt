/*
 * Scans the shared storage in one walk, skipping white-listed paths. Each file goes to APKs,
 * ordinary photos, screenshots, or videos and audio older than FORGOTTEN_MS. Photos then go
 * through analyzePhotos, which uses small decoded bitmaps to split them into byte-identical
 * duplicates, visually similar groups and blurry singles. Each finished part is announced by index
 * 0 to 4, and total is the sum of all parts. refresh and removeFiles later prune the stored
 * results and sum again.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.ApkInfo
import com.solrafen.cleanfree.ramclean.freeram.util.MediaFileUtil
import com.solrafen.cleanfree.ramclean.freeram.util.storageRoot
import com.solrafen.cleanfree.ramclean.freeram.util.walkFiles
import java.io.File
import java.security.MessageDigest

/** Extra photos: blurry ones, and groups of duplicate and of similar ones (the first of a group is kept). */
class PhotoData(
    val blurList: List<String> = emptyList(),
    val duplicateMap: HashMap<String, ArrayList<String>> = HashMap(),
    val similarMap: HashMap<String, ArrayList<String>> = HashMap()
) {
    /** The photos offered for cleaning. */
    fun extraPaths(): List<String> = blurList +
        SolraFenDeepPhotosAct.sortGroups(duplicateMap).flatMap { it.value.drop(1) } +
        SolraFenDeepPhotosAct.sortGroups(similarMap).flatMap { it.value.drop(1) }
}

/**
 * Paths of images whose path contains "screenshot", in walk order.
 */
class ScreenshotData(val screenshotList: List<String> = emptyList())

/**
 * The "intelligent" tab: unused APKs, extra photos, screenshots, and videos and audio not touched
 * for FORGOTTEN_MS, found on the shared storage (white-listed paths left out). withMedia false
 * scans the APKs alone.
 */
class IntelligentPresenter(activity: Activity, view: IDepthPresenter.View, private val withMedia: Boolean) :
    BaseDepthPresenter(activity, view) {
    /**
     * Written on the io thread and read on the main thread. Each field is swapped for a new object
     * here rather than edited in place.
     */
    @Volatile private var apkList: List<ApkInfo> = emptyList()
    @Volatile private var photoData = PhotoData()
    @Volatile private var screenshotData = ScreenshotData()
    @Volatile private var videoList = ArrayList<File>()
    @Volatile private var audioList = ArrayList<File>()

    fun getApkSize(): Long = apkList.sumOf { it.size }
    fun getApkList(): List<ApkInfo>? = apkList
    /**
     * Sizes are read from disk on each call; a missing file counts as 0 bytes, since File.length
     * returns 0 for it.
     */
    fun getPhotoSize(): Long = photoData.extraPaths().sumOf { File(it).length() }
    fun getPhotoData(): PhotoData = photoData
    fun getScreenshotSize(): Long = screenshotData.screenshotList.sumOf { File(it).length() }
    fun getScreenshotData(): ScreenshotData = screenshotData
    fun getVideoSize(): Long = videoList.sumOf { it.length() }
    fun getVideoList(): ArrayList<File> = videoList
    fun getAudioSize(): Long = audioList.sumOf { it.length() }
    fun getAudioList(): ArrayList<File> = audioList

    override fun scan() {
        // The white list is fetched once before the walk rather than once per file.
        val whiteList = TrashWhiteListInfoDaoHelper.getInstance().paths
        val apks = ArrayList<ApkInfo>()
        val photos = ArrayList<File>()
        val screenshots = ArrayList<String>()
        val videos = ArrayList<File>()
        val audio = ArrayList<File>()
        // Files last modified before this moment, 30 days back, count as forgotten.
        val forgotten = System.currentTimeMillis() - FORGOTTEN_MS
        // isReleased goes to walkFiles together with the per-file callback.
        walkFiles(storageRoot(), ::isReleased) { file ->
            val path = file.path
            if (TrashWhiteListInfoDaoHelper.isWhiteListed(whiteList, path)) return@walkFiles
            when {
                // APKs are matched before the withMedia check, so they are collected in both
                // modes.
                MediaFileUtil.isApkFile(path) -> apks.add(ApkInfo(path, file.length()))
                !withMedia -> {}
                MediaFileUtil.isImageFile(path) ->
                    if (path.contains("screenshot", true)) screenshots.add(path) else photos.add(file)
                MediaFileUtil.isVideoFile(path) -> if (file.lastModified() < forgotten) videos.add(file)
                MediaFileUtil.isAudioFile(path) -> if (file.lastModified() < forgotten) audio.add(file)
            }
        }
        // The APK list is published and announced before the slow photo analysis, so the APK row
        // completes first.
        apkList = apks
        itemFinished(0)
        // Indexes 1 to 4 are announced only with media; without it, the view gets only index 0.
        if (withMedia) {
            photoData = analyzePhotos(photos)
            itemFinished(1)
            screenshotData = ScreenshotData(screenshots)
            itemFinished(2)
            // Videos are stored oldest first.
            videoList = ArrayList(videos.sortedBy { it.lastModified() })
            itemFinished(3)
            audioList = ArrayList(audio.sortedBy { it.lastModified() })
            itemFinished(4)
        }
        sumTotal()
    }

    private fun sumTotal() {
        // Recomputed from the current parts, so it leaves out whatever refresh or removeFiles
        // dropped.
        total = getApkSize() + getPhotoSize() + getScreenshotSize() + getVideoSize() + getAudioSize()
    }

    /** Same bytes are duplicates; the others are compared by a difference hash and checked for blur. */
    private fun analyzePhotos(photos: List<File>): PhotoData {
        val duplicates = HashMap<String, ArrayList<String>>()
        val singles = ArrayList<File>()
        // Files are grouped by size first, and only sizes shared by two or more files get hashed.
        for (sameSize in photos.groupBy { it.length() }.values) {
            // A file alone at its size cannot have a byte-identical twin, so it skips hashing and
            // goes to singles.
            val byDigest = if (sameSize.size > 1) sameSize.groupBy { md5(it) } else mapOf("" to sameSize)
            for ((digest, group) in byDigest) {
                // The key is the MD5 hex; a digest shared by two or more files forms a duplicate
                // group.
                if (group.size > 1) duplicates[digest] = ArrayList(group.map { it.path }) else singles.addAll(group)
            }
        }
        val blur = ArrayList<String>()
        val byHash = HashMap<Long, ArrayList<String>>()
        for (photo in singles) {
            // Files that cannot be decoded are skipped, so they are neither grouped nor called
            // blurry.
            val bitmap = decodeSmall(photo) ?: continue
            // Photos whose 64-bit hashes match exactly land in the same bucket.
            byHash.getOrPut(differenceHash(bitmap)) { ArrayList() }.add(photo.path)
            if (sharpness(bitmap) < BLUR_THRESHOLD) blur.add(photo.path)
            // Recycled before the next photo, so only one thumbnail is held at a time.
            bitmap.recycle()
        }
        val similar = HashMap<String, ArrayList<String>>()
        // Only buckets with two or more photos become similar groups, keyed by the hash in hex.
        byHash.filterValues { it.size > 1 }.forEach { (hash, group) -> similar[hash.toString(16)] = group }
        val grouped = similar.values.flatten().toSet()
        // A blurry photo already in a similar group stays out of the blur list, so it is not
        // offered twice.
        return PhotoData(blur.filterNot { it in grouped }, duplicates, similar)
    }

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Two hex digits per byte, so the 16 digest bytes give a 32-character key.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private fun decodeSmall(file: File): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        // A file that is not a decodable image yields no bounds and gets no bitmap.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        // Doubles the sample while halving once more keeps both sides at 64 or more. A 4000x3000
        // photo stops at sample 32 and decodes to about 125x93 before scaling.
        while (bounds.outWidth / (sample * 2) >= 64 && bounds.outHeight / (sample * 2) >= 64) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        // createScaledBitmap can hand back the source when no scaling is needed, so the source is
        // recycled only when a new bitmap was made.
        return Bitmap.createScaledBitmap(bitmap, 64, 64, true).also { if (it !== bitmap) bitmap.recycle() }
    }

    /**
     * Weights red, green and blue at 30, 59 and 11 per cent; white gives 255 and black gives 0.
     */
    private fun gray(pixel: Int): Int = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100

    /** 64 bits: is each pixel of a 9x8 thumbnail brighter than its right neighbour. */
    private fun differenceHash(bitmap: Bitmap): Long {
        // Nine columns give eight left-to-right comparisons per row, and 8 rows x 8 = 64 bits.
        val small = Bitmap.createScaledBitmap(bitmap, 9, 8, true)
        var hash = 0L
        for (y in 0 until 8) for (x in 0 until 8) {
            // Each bit is shifted in from the right, so the top-left comparison ends up as the
            // highest bit.
            hash = hash shl 1 or if (gray(small.getPixel(x, y)) > gray(small.getPixel(x + 1, y))) 1L else 0L
        }
        return hash
    }

    /** Variance of the Laplacian of the 64x64 grey picture: low for a blurred picture. */
    private fun sharpness(bitmap: Bitmap): Double {
        val pixels = IntArray(64 * 64)
        // Reads the 64x64 pixels that decodeSmall produced, so the bitmap must be at least that
        // size.
        bitmap.getPixels(pixels, 0, 64, 0, 0, 64, 64)
        val values = ArrayList<Int>()
        // Border pixels lack a neighbour, so only the inner 62 x 62 = 3844 pixels are used.
        for (y in 1 until 63) for (x in 1 until 63) {
            val i = y * 64 + x
            values.add(gray(pixels[i - 1]) + gray(pixels[i + 1]) + gray(pixels[i - 64]) + gray(pixels[i + 64]) - 4 * gray(pixels[i]))
        }
        val mean = values.average()
        // Population variance: sharp edges spread the Laplacian values widely, while blur pulls
        // them towards the mean.
        return values.sumOf { (it - mean) * (it - mean) } / values.size
    }

    /** APK clean or a sub-page deleted these files: they leave the results. */
    fun removeFiles(paths: List<String>?) {
        // Null or empty input leaves every list and the total unchanged.
        if (paths.isNullOrEmpty()) return
        // Only APK entries are matched here; the media lists keep these paths until refresh drops
        // missing files.
        apkList = apkList.filterNot { it.path in paths }
        sumTotal()
    }

    override fun refresh() {
        // Every list keeps only the paths still on disk, then the total is summed again.
        apkList = apkList.filter { File(it.path).exists() }
        photoData = PhotoData(photoData.blurList.filter { File(it).exists() },
            existing(photoData.duplicateMap), existing(photoData.similarMap))
        screenshotData = ScreenshotData(screenshotData.screenshotList.filter { File(it).exists() })
        videoList = ArrayList(videoList.filter { it.exists() })
        audioList = ArrayList(audioList.filter { it.exists() })
        sumTotal()
    }

    private fun existing(groups: HashMap<String, ArrayList<String>>): HashMap<String, ArrayList<String>> {
        val result = HashMap<String, ArrayList<String>>()
        groups.forEach { (key, paths) ->
            val left = paths.filter { File(it).exists() }
            // A group needs two or more surviving files, since its first file is kept; smaller
            // groups vanish.
            if (left.size > 1) result[key] = ArrayList(left)
        }
        return result
    }

    companion object {
        /** Videos and audio not changed for 30 days count as forgotten. */
        const val FORGOTTEN_MS = 30L * 24 * 60 * 60 * 1000
        /**
         * Sharpness values below this count as blurry.
         */
        private const val BLUR_THRESHOLD = 60.0
    }
}
