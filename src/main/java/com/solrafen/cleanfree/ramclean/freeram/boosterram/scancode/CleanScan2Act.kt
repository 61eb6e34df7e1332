/*
 * Scans a QR code or barcode from a camera picture, or from a picture the user picks, and decodes
 * it with zxing. The picture work, decoding and history insert run on the io scheduler. showScan
 * then opens the matching result screen and closes this one. busy is shared between onResume and
 * the picker result, so only one scan runs at a time.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.android.skyunion.baseui.BaseActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.Barcode
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.ParsedBarcode
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.schema.BarcodeSchema
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase.BarcodeParser
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.ScanCodeHistoryDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.skyunion.android.base.utils.L
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import standin.CameraStandIn

/**
 * The code scanner (opened by the home grid once the camera permission is held). It decodes a QR
 * code or barcode with zxing from the picture the camera hands it, or from a picture the user
 * picks; the scan is saved to the history and its result screen opens in place of this one: a
 * link with its safety verdict, any other content as text. A picture without a code says so.
 */
class CleanScan2Act : BaseActivity() {
    /**
     * Set for the length of a scan. The picker result arrives before onResume, so its scan keeps
     * onResume from starting a camera scan over it.
     */
    private var busy = false

    /** A picture, and the scan decoded from it (null: no code in it). */
    private class Scan(val picture: Bitmap?, val barcode: Barcode?, val model: ScanCodeHistoryModel?)

    override fun getLayoutId(): Int = R.layout.activity_scancode_scan

    override fun initView() {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Home_SafeScanner_title_txt)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_album).setOnClickListener {
            try {
                // Any app handling image content may answer; with none installed a toast explains
                // it.
                startActivityForResult(
                    Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PICTURE
                )
            } catch (e: ActivityNotFoundException) {
                ToastUtils.show(R.string.SafeScanner_NoApp_Avaliable_txt)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!busy) {
            // Each return to the screen starts a fresh camera scan unless one is running.
            scan { CameraStandIn.takePicture(this) }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick brings no data and is ignored.
        val uri: Uri = data?.data ?: return
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK) {
            scan { contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        }
    }

    private fun scan(takePicture: () -> Bitmap?) {
        busy = true
        // takePicture runs inside the callable, so picture loading also happens off the main
        // thread.
        Single.fromCallable { decodeAndSave(takePicture()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(Consumer { showScan(it) }, Consumer {
                // An error clears busy, so the next resume can scan again.
                busy = false
                L.error("scan fail - ${it.message}")
            })
    }

    private fun decodeAndSave(picture: Bitmap?): Scan {
        // A missing picture or one without a code yields a Scan with no barcode or model.
        val result = picture?.let { decode(it) } ?: return Scan(picture, null, null)
        val barcode = BarcodeParser.parse(result.text, result.barcodeFormat.name)
        // A link gets the verdict from UrlSafetyList (1 to 3) as its type. Other content gets type
        // 0, which later picks the text result screen.
        val model = if (barcode.schema == BarcodeSchema.URL) {
            val url = ParsedBarcode(barcode).url.orEmpty()
            ScanCodeHistoryModel(null, UrlSafetyList.verdict(this, url), url, result.barcodeFormat.name)
        } else {
            ScanCodeHistoryModel(null, 0, result.text, result.barcodeFormat.name)
        }
        // Waits for the history insert on this io thread, so the row exists before the result
        // screen opens.
        ScanCodeHistoryDaoHelper().insert(model).blockingFirst()
        return Scan(picture, barcode, model)
    }

    private fun decode(picture: Bitmap): com.google.zxing.Result? {
        // One ARGB int per pixel; a 1080x1920 picture needs 2,073,600 ints.
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(picture.width, picture.height, pixels)))
        return try {
            // TRY_HARDER trades speed for accuracy. Only "not found" becomes null; other decode
            // errors reach the error consumer.
            MultiFormatReader().decode(bitmap, mapOf(DecodeHintType.TRY_HARDER to true))
        } catch (e: NotFoundException) {
            null
        }
    }

    private fun showScan(scan: Scan) {
        busy = false
        // With no picture, busy is cleared and the screen is left unchanged.
        val picture = scan.picture ?: return
        findViewById<ImageView>(R.id.iv_preview).setImageBitmap(picture)
        val model = scan.model
        val barcode = scan.barcode
        if (model == null || barcode == null) {
            findViewById<TextView>(R.id.tv_scan_tip).setText(R.string.SafeScanner_NoCode_txt)
            ToastUtils.show(R.string.SafeScanner_NoCode_txt)
            return
        }
        // The 1 passed to both result screens is the same in either case.
        if (model.type == 0) {
            CleanScanTextResultAct.start(this, barcode, 1)
        } else {
            SolraFenScanUrlResultAct.start(this, model.content, model.type, 1)
        }
        // The result screen replaces this one in the back stack.
        finish()
    }

    companion object {
        private const val REQUEST_PICK_PICTURE = 1001
    }
}
