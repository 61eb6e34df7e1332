/*
 * Equality covers package, icon id and name, since this is a data class; getItemType always
 * returns 0, so every row shares one view type.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/** An installed chat app whose files the functions page offers to clean (row type 0). */
data class SocialAppInfo(val packageName: String, val iconId: Int, val appName: String) : MultiItemEntity {
    override fun getItemType(): Int = 0
}
