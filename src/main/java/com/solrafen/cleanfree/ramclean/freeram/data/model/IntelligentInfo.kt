/*
 * One class serves every row of the deep-clean lists; itemType selects which fields matter. Group
 * rows use title, totalSize, selectSize and their children in list. Child rows carry their object
 * in data.
 */
package com.solrafen.cleanfree.ramclean.freeram.data.model

/**
 * A row of the deep-clean lists: a group (title, sizes, children), one of its children (data is a
 * File, path, Media or ApkInfo), a title, button or ad row, or a "more recommendations" card.
 * itemType is also the row's view type.
 */
class IntelligentInfo(var itemType: Int) {
    var groupType = 0
    /**
     * One of the ITEM_STATUS_* constants, starting as EMPTY.
     */
    var selectStatus = ITEM_STATUS_EMPTY
    /**
     * Every instance gets its own empty list, so children added to one group never appear in
     * another.
     */
    var list: MutableList<IntelligentInfo> = ArrayList()
    var data: Any? = null
    var title: String? = null
    /**
     * The group constructor sets totalSize and selectSize once; nothing here updates them when
     * children or their selection change.
     */
    var totalSize = 0L
    var selectSize = 0L
    var totalCount = 0
    /**
     * -1 until a more-recommendations card sets its type.
     */
    var moreRecommendType = -1

    /**
     * Group constructor: it always uses ITEM_TYPE_GROUP, whatever kind of group the title names.
     */
    constructor(title: String, totalSize: Long, selectSize: Long) : this(ITEM_TYPE_GROUP) {
        this.title = title
        this.totalSize = totalSize
        this.selectSize = selectSize
    }

    companion object {
        /**
         * The item types are distinct values from 1 to 11, so each one can double as an adapter
         * view type.
         */
        const val ITEM_TYPE_APK = 1
        const val ITEM_TYPE_PHOTO_LIST = 2
        const val ITEM_TYPE_SCREENSHOT_LIST = 3
        const val ITEM_TYPE_VIDEO_LIST = 4
        const val ITEM_TYPE_VOICE_LIST = 5
        const val ITEM_TYPE_ITEM_TITLE = 6
        const val ITEM_TYPE_ITEM_BUTTON = 7
        const val ITEM_TYPE_AD = 8
        const val ITEM_TYPE_AD2 = 9
        const val ITEM_TYPE_MORE_RECOMMEND = 10
        const val ITEM_TYPE_GROUP = 11

        const val ITEM_STATUS_EMPTY = 0
        const val ITEM_STATUS_ALL = 1
        const val ITEM_STATUS_SECTION = 2
    }
}
