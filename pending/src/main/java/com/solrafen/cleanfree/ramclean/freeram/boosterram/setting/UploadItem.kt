package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Closed set of row types for a multi-item list adapter.
 */
sealed class UploadItem : MultiItemEntity
