/*
 * Wraps one scan-history row as a list item whose view type is fixed when it is built, using the
 * header or record values from the companion. When a model is given and its own type is 0, the
 * constructor parses the stored content and format into a barcode once, so later readers just read
 * the cached result.
 */
package com.solrafen.cleanfree.ramclean.freeram.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.Barcode
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase.BarcodeParser
import com.solrafen.cleanfree.ramclean.freeram.data.model.ScanCodeHistoryModel

class ScanCodeHistory : MultiItemEntity {

    val model: ScanCodeHistoryModel?
    private val type: Int
    /**
     * Stays null when there is no model or the model's type is not 0; only the constructor assigns
     * it.
     */
    var barcode: Barcode? = null
        private set



    constructor(type: Int, model: ScanCodeHistoryModel? = null) {
        this.type = type
        this.model = model

        // Only type 0 entries hold raw content that can be parsed into a barcode
        this.model?.let {
            if (it.type == 0) {
                barcode = BarcodeParser.parse(it.content, it.barcodeFormat)
            }
        }
    }

    /**
     * A multi-type list adapter reads this to pick the row layout, so it should match
     * getRecordType (1) or getHeaderType (2).
     */
    override fun getItemType(): Int {
        return type
    }

    companion object {
        fun getRecordType(): Int {
            return 1
        }

        fun getHeaderType(): Int {
            return 2
        }
    }
}
