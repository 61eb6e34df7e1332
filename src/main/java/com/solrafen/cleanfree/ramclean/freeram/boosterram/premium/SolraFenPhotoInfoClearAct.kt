/*
 * Finds JPEG photos under DCIM and Pictures whose EXIF data holds a latitude and longitude, and
 * strips the GPS tags from them. located is null until a scan finishes; the one button therefore
 * scans first and clears afterwards. Clearing rescans, so the count shows what is left. Both jobs
 * go through runInBackground, which disables the button, does the file work on the io scheduler,
 * and returns to showResult on the main thread.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.media.ExifInterface
import android.os.Environment
import android.widget.Button
import android.widget.TextView
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.SPHelper
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.command.PhotoInfoClearCommand
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Photo privacy: finds the photos (JPEG files under DCIM and Pictures) that keep the place they
 * were taken, and clears that location from them.
 */
class SolraFenPhotoInfoClearAct : BaseActivity() {
    /**
     * Null means no scan has finished yet; an empty list means a scan found nothing.
     */
    private var located: List<File>? = null

    override fun getLayoutId(): Int = R.layout.activity_photo_info_clear

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Scan_photo_cleanprivate_msg)
    }

    override fun initData() {
        SPHelper.getInstance().putBoolean("is_first_into_photo_info_clear", false)
        showResult()
        // With EXTRA_AUTO_SCAN set, the scan starts at once instead of waiting for a tap.
        if (intent.getBooleanExtra(EXTRA_AUTO_SCAN, false)) {
            runInBackground { findLocated() }
        }
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_photo_info_clear).setOnClickListener {
            val photos = located
            if (photos == null) {
                runInBackground { findLocated() }
            } else {
                // Clears every listed photo, posts PhotoInfoClearCommand, then rescans so located
                // reflects the photos still holding a location.
                runInBackground {
                    photos.forEach { clearLocation(it) }
                    RxBus.getDefault().post(PhotoInfoClearCommand())
                    findLocated()
                }
            }
        }
    }

    private fun runInBackground(work: () -> List<File>) {
        findViewById<Button>(R.id.btn_photo_info_clear).isEnabled = false
        // Bound to the activity lifecycle, so leaving the screen drops the result. On error,
        // showResult runs with the old list and re-enables the button.
        Observable.fromCallable(work)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({
                located = it
                showResult()
            }, { showResult() })
    }

    private fun showResult() {
        val photos = located
        val button = findViewById<Button>(R.id.btn_photo_info_clear)
        findViewById<TextView>(R.id.tv_photo_info_result).text = if (photos == null) "" else
            getString(R.string.photo_info_located, photos.size)
        button.setText(if (photos == null) R.string.photo_info_scan else R.string.photo_info_clear)
        // Disabled only after a scan that found nothing, since there is then nothing to clear.
        button.isEnabled = photos == null || photos.isNotEmpty()
    }

    private fun findLocated(): List<File> {
        val photos = ArrayList<File>()
        listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES).forEach {
            // Walks each folder recursively; the extension check ignores case, so "IMG.JPG"
            // counts.
            Environment.getExternalStoragePublicDirectory(it).walkTopDown()
                .filter { file -> file.isFile && file.extension.lowercase() in listOf("jpg", "jpeg") }
                .filter { file -> hasLocation(file) }
                .forEach { file -> photos.add(file) }
        }
        return photos
    }

    private fun hasLocation(file: File): Boolean = try {
        // getLatLong fills the array and returns true only when both coordinates are present; an
        // unreadable file counts as having none.
        ExifInterface(file.absolutePath).getLatLong(FloatArray(2))
    } catch (e: Exception) {
        false
    }

    private fun clearLocation(file: File) {
        try {
            val exif = ExifInterface(file.absolutePath)
            // A null value removes the tag, and saveAttributes rewrites the file. A failure is
            // printed and that photo is left as it was.
            GPS_TAGS.forEach { exif.setAttribute(it, null) }
            exif.saveAttributes()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val EXTRA_AUTO_SCAN = "auto_scan"
        private val GPS_TAGS = listOf(
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_PROCESSING_METHOD
        )
    }
}
