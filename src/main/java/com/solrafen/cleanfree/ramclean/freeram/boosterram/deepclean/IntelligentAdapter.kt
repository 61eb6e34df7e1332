/*
 * Flattens the groups and their children into one run of rows. positionOf and locate map between a
 * row position and a group and child index, working from the current list sizes on each call. Each
 * bind reads the item at that position, fills the layout chosen by its itemType, and sends taps to
 * the adapter's own listener. If none is set, taps go to the single static callback shared by all
 * instances. IntelligentTransitionAdapter swaps the whole group list at once.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.deepclean

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.bean.Media
import com.solrafen.cleanfree.ramclean.freeram.data.model.ApkInfo
import com.solrafen.cleanfree.ramclean.freeram.data.model.IntelligentInfo
import java.io.File

/**
 * The deep-clean list: each group row followed by all its child rows (titles, files, buttons, ad
 * slots); a card row has no children. The row's view type is its itemType. Taps on a group or card
 * are item clicks; taps on boxes, file rows and buttons are item checks.
 */
open class IntelligentAdapter(protected val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives clicks from group and more-recommendation rows, and checks from boxes, buttons and
     * file rows. onItemCheck also gets the group and child indexes and this adapter, so it can
     * notify just the rows it changes.
     */
    interface OnItemClickListener {
        fun onItemClick(item: IntelligentInfo, position: Int)

        fun onItemCheck(item: IntelligentInfo, position: Int, groupIndex: Int, childIndex: Int, adapter: IntelligentAdapter)
    }

    /**
     * Owned by the adapter and filled by subclasses; the row count depends on every list inside
     * it.
     */
    protected val groups = ArrayList<IntelligentInfo>()
    private var itemListener: OnItemClickListener? = null

    /**
     * Hands out the live list, not a copy.
     */
    fun getGroupList(): List<IntelligentInfo> = groups

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemListener = listener
    }

    /**
     * Read at tap time, so a listener set after binding still receives the taps.
     */
    private val listener: OnItemClickListener? get() = itemListener ?: callback

    /** The row of a group (childIndex -1) or of one of its children. */
    private fun positionOf(groupIndex: Int, childIndex: Int): Int =
        groups.take(groupIndex).sumOf { 1 + it.list.size } + 1 + childIndex

    /** {group, child} of a row; child is -1 for the group row. */
    private fun locate(position: Int): IntArray {
        // Example with groups of 3 and 2 children: rows 0 to 3 are group 0 and its children, row 4
        // is group 1, and rows 5 and 6 are its children. locate(5) skips to start 4 and returns
        // {1, 0}, and positionOf(1, 0) gives 4 + 1 + 0 = 5.
        var start = 0
        // A row belongs to a group when it falls between the group row and its last child; the
        // group row itself gives child -1.
        groups.forEachIndexed { index, group ->
            if (position <= start + group.list.size) return intArrayOf(index, position - start - 1)
            start += 1 + group.list.size
        }
        // Reached only for positions at or beyond itemCount.
        throw IndexOutOfBoundsException("row $position of $itemCount")
    }

    private fun itemAt(position: Int): IntelligentInfo {
        val (group, child) = locate(position).let { it[0] to it[1] }
        // A child index of -1 selects the group itself.
        return if (child < 0) groups[group] else groups[group].list[child]
    }

    /**
     * These notify methods turn group and child indexes into flat rows, so callers never compute
     * positions.
     */
    fun notifyGroupChanged(groupIndex: Int) = notifyItemChanged(positionOf(groupIndex, -1))

    /**
     * start is the first child index and count is how many rows follow; children 2 to 4 of group 1
     * are notifyChildrenChanged(1, 2, 3).
     */
    fun notifyChildrenChanged(groupIndex: Int, start: Int, count: Int) =
        notifyItemRangeChanged(positionOf(groupIndex, start), count)

    fun notifyChildChanged(groupIndex: Int, childIndex: Int) = notifyItemChanged(positionOf(groupIndex, childIndex))

    /**
     * Each group counts once for itself plus once per child.
     */
    override fun getItemCount(): Int = groups.sumOf { 1 + it.list.size }

    /**
     * The itemType doubles as the view type, which onCreateViewHolder maps to a layout.
     */
    override fun getItemViewType(position: Int): Int = itemAt(position).itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type not named here falls to the file-row layout item_trash_select_view.
        val layout = when (viewType) {
            IntelligentInfo.ITEM_TYPE_GROUP -> R.layout.item_intelligent_group
            IntelligentInfo.ITEM_TYPE_ITEM_TITLE -> R.layout.item_intelligent_title
            IntelligentInfo.ITEM_TYPE_ITEM_BUTTON -> R.layout.item_intelligent_button
            IntelligentInfo.ITEM_TYPE_MORE_RECOMMEND -> R.layout.item_intelligent_more
            // 0 stands for "no layout" in this mapping.
            IntelligentInfo.ITEM_TYPE_AD, IntelligentInfo.ITEM_TYPE_AD2 -> 0
            else -> R.layout.item_trash_select_view
        }
        // Ad slots stay empty: no ads are loaded.
        val view = if (layout == 0) View(parent.context) else LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // A bare holder; binding looks up views by id each time.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is turned back into indexes so that checks report where the item sits.
        val (groupIndex, childIndex) = locate(position).let { it[0] to it[1] }
        val item = itemAt(position)
        val view = holder.itemView
        // One lambda is shared by the box, the button row and the file row, so all of them report
        // the same check.
        val check: () -> Unit = { listener?.onItemCheck(item, position, groupIndex, childIndex, this) }
        when (item.itemType) {
            IntelligentInfo.ITEM_TYPE_GROUP -> {
                view.findViewById<TextView>(R.id.tv_group_name).text = item.title
                // The group size line shows the selected size against the total size.
                view.findViewById<TextView>(R.id.tv_group_size).text = activity.getString(R.string.DeepScan_GroupSize,
                    StorageUtil.convertStorage(item.selectSize), StorageUtil.convertStorage(item.totalSize))
                bindCheck(view.findViewById(R.id.iv_group_check), item, check)
                // A tap on the group row outside the box is a click, not a check.
                view.setOnClickListener { listener?.onItemClick(item, position) }
            }
            IntelligentInfo.ITEM_TYPE_ITEM_TITLE -> view.findViewById<TextView>(R.id.tv_item_title).text = item.title
            IntelligentInfo.ITEM_TYPE_ITEM_BUTTON -> {
                view.findViewById<TextView>(R.id.tv_item_button).text = item.title
                view.setOnClickListener { check() }
            }
            IntelligentInfo.ITEM_TYPE_MORE_RECOMMEND -> {
                val titles = activity.resources.getStringArray(R.array.DeepScan_MoreRecommendation_Titles)
                // getOrNull leaves the title empty when moreRecommendType falls outside the string
                // array.
                view.findViewById<TextView>(R.id.tv_more_title).text = titles.getOrNull(item.moreRecommendType)
                view.findViewById<TextView>(R.id.tv_more_desc).text = activity.getString(R.string.DeepScan_MoreRecommendation_Desc,
                    item.totalCount, StorageUtil.convertStorage(item.totalSize))
                view.setOnClickListener { listener?.onItemClick(item, position) }
            }
            // Ad rows bind nothing.
            IntelligentInfo.ITEM_TYPE_AD, IntelligentInfo.ITEM_TYPE_AD2 -> {}
            else -> {
                // Path and size come from the data's own type. A File's size is read from disk at
                // bind time. Unknown data falls back to its text and the item's totalSize.
                val (path, size) = when (val data = item.data) {
                    is File -> data.path to data.length()
                    is ApkInfo -> data.path to data.size
                    is Media -> data.path to data.size
                    else -> (data?.toString() ?: "") to item.totalSize
                }
                view.findViewById<TextView>(R.id.tv_child_name).text = File(path).name
                view.findViewById<TextView>(R.id.tv_child_desc).text = path
                view.findViewById<TextView>(R.id.tv_child_size).text = StorageUtil.convertStorage(size)
                // Per-file details are always hidden in this list.
                view.findViewById<View>(R.id.rv_child_details).visibility = View.GONE
                bindCheck(view.findViewById(R.id.iv_child_check), item, check)
                // A tap anywhere on the file row toggles its check, just like the box.
                view.setOnClickListener { check() }
            }
        }
    }

    private fun bindCheck(box: ImageView, item: IntelligentInfo, onCheck: () -> Unit) {
        // Shows full, partial or none; any status other than all or section shows as unchecked.
        box.setImageResource(when (item.selectStatus) {
            IntelligentInfo.ITEM_STATUS_ALL -> R.drawable.ic_choose
            IntelligentInfo.ITEM_STATUS_SECTION -> R.drawable.ic_choose_part
            else -> R.drawable.ic_un_choose
        })
        box.setOnClickListener { onCheck() }
    }

    companion object {
        /**
         * Static, so one callback serves every adapter that has no listener of its own, and it is
         * held until set to null.
         */
        private var callback: OnItemClickListener? = null

        /** A listener for adapters that have none of their own; null forgets the last one. */
        @JvmStatic
        fun setCallback(listener: OnItemClickListener?) {
            callback = listener
        }
    }
}

/** The adapter the deep-clean tabs share: its whole data is replaced as the tab changes. */
class IntelligentTransitionAdapter(activity: Activity) : IntelligentAdapter(activity) {
    /**
     * Returns the live list, the same one getGroupList returns.
     */
    fun getData(): List<IntelligentInfo> = groups

    fun setNewData(data: List<IntelligentInfo>) {
        // Copies the given rows in, so later changes to the caller's list do not reach the
        // adapter; a full reload follows.
        groups.clear()
        groups.addAll(data)
        notifyDataSetChanged()
    }
}
