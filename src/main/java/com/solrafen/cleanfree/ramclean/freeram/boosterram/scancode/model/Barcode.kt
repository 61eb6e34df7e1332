/*
 * Room entity stored in table "codes" that holds one code's raw and formatted text, ZXing format,
 * schema, date and flags. An id of 0 lets Room assign the key on insert. Serializable lets
 * instances travel in Intents and Bundles.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.zxing.BarcodeFormat
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.schema.BarcodeSchema

import java.io.Serializable

@Entity(tableName = "codes")
data class Barcode(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String? = null,
    val text: String,
    val formattedText: String,
    val format: BarcodeFormat,
    val schema: BarcodeSchema,
    val date: Long,
    val isGenerated: Boolean = false,
    val isFavorite: Boolean = false,
    val errorCorrectionLevel: String? = null,
    val country: String? = null
) : Serializable
