package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Closed set of row types for a multi-item list adapter.
 */
sealed class UploadItem : MultiItemEntity

/** The "add a photo" tile. */
class AddItem : UploadItem() {
    override fun getItemType(): Int = 0
}

/** A picked photo, by the path of its compressed copy. */
class ImageItem(val path: String) : UploadItem() {
    override fun getItemType(): Int = 1
}
