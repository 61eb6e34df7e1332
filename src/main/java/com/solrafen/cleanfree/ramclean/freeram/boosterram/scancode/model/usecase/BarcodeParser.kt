/*
 * Turns stored scan text and a format name into a Barcode record. parse resolves the format, runs
 * zxing's ResultParser over the text, then maps the parser's result class onto a BarcodeSchema.
 * parseContent is public too, so callers can get the raw ParsedResult for the same text. isBarcode
 * splits records into one- and two-dimensional formats.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase

import android.content.Context
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.Barcode
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.schema.BarcodeSchema

/**
 * Turns a code's content and format into a Barcode, with zxing's content parsers deciding its
 * schema. The format is given by its name, as the scan history stores it.
 */
object BarcodeParser {
    /**
     * Formats outside this set count as one-dimensional: EAN_13 gives isBarcode true, QR_CODE
     * gives false.
     */
    private val FORMATS_2D = setOf(
        BarcodeFormat.QR_CODE, BarcodeFormat.MAXICODE, BarcodeFormat.AZTEC,
        BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417
    )

    fun parse(content: String, barcodeFormat: String): Barcode {
        // valueOf throws IllegalArgumentException for a name that is not a BarcodeFormat constant,
        // so the caller gets that exception instead of a Barcode.
        val format = BarcodeFormat.valueOf(barcodeFormat)
        val parsed = parseContent(content, format)
        return Barcode(
            text = content,
            formattedText = parsed.displayResult,
            format = format,
            schema = schemaOf(parsed),
            date = System.currentTimeMillis()
        )
    }

    /** A one-dimensional (product) code, as opposed to the 2D formats. */
    fun isBarcode(barcode: Barcode): Boolean = barcode.format !in FORMATS_2D

    /**
     * Raw bytes and result points are null because only the text is known. zxing keeps the first
     * parser that accepts the text and falls back to a plain text result.
     */
    fun parseContent(content: String, format: BarcodeFormat): ParsedResult =
        ResultParser.parseResult(Result(content, null, null, format))

    private fun schemaOf(parsed: ParsedResult): BarcodeSchema = when (parsed) {
        is WifiParsedResult -> BarcodeSchema.WIFI
        is URIParsedResult -> if (parsed.title.isNullOrEmpty()) BarcodeSchema.URL else BarcodeSchema.BOOKMARK
        is TelParsedResult, is SMSParsedResult -> BarcodeSchema.PHONE
        else -> BarcodeSchema.OTHER
    }
}

fun provideBarcodeParser(context: Context): BarcodeParser = BarcodeParser
