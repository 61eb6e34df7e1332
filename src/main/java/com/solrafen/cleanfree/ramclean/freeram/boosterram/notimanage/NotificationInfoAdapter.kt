/*
 * Shows hidden notifications as rows of app icon, title, text and relative time, and keeps data in
 * step with the drag and swipe callbacks. Each callback turns the holder's adapter position into a
 * data index through dataPosition, so rows the adapter adds beyond data are never moved or
 * removed. Drag and swipe fade the row to 0.8 alpha while it is held and restore full alpha when
 * it is released. A completed swipe removes the entry from data, and only then tells the listener.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.notimanage

import android.graphics.Canvas
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.model.InformationProtectionNotification
import com.solrafen.cleanfree.ramclean.freeram.receiver.AppInstallReceiver
import java.util.Collections

/**
 * The hidden notifications, newest first. ItemDragAndSwipeCallback drives its drag and swipe: a
 * row swiped away leaves the list and is handed to the swipe listener.
 */
class NotificationInfoAdapter : BaseQuickAdapter<InformationProtectionNotification, BaseViewHolder>(R.layout.item_notification_info) {
    /**
     * Set through setOnItemSwipedListener; while it is null, swiped rows still leave the list but
     * no one is told.
     */
    private var onItemSwipedListener: ((InformationProtectionNotification) -> Unit)? = null

    fun setOnItemSwipedListener(listener: (InformationProtectionNotification) -> Unit) {
        onItemSwipedListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: InformationProtectionNotification) {
        helper.setImageDrawable(R.id.iv_icon, AppInstallReceiver.getAppIcon(item.packageName))
        // A null title or content shows as empty text rather than the word null.
        helper.setText(R.id.tv_title, item.title ?: "")
        helper.setText(R.id.tv_content, item.content ?: "")
        // The span is measured from the current time, so a notification posted five minutes ago
        // reads as five minutes ago.
        helper.setText(R.id.tv_time, DateUtils.getRelativeTimeSpanString(item.time))
    }

    /** Position in data of a row, or -1 for the adapter's own rows. */
    private fun dataPosition(holder: RecyclerView.ViewHolder): Int {
        // The extra rows are counted as itemCount minus data.size and taken off the front: with
        // one header, adapter position 3 is data index 2.
        val position = holder.adapterPosition - (itemCount - data.size)
        return if (position in data.indices) position else -1
    }

    fun isItemSwipeEnable(): Boolean = true

    fun onItemDragStart(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0.8f
    }

    fun onItemDragMoving(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        val from = dataPosition(source)
        val to = dataPosition(target)
        if (from < 0 || to < 0) return
        // Data is swapped before the move is announced, so the list's order matches the rows on
        // screen.
        Collections.swap(data, from, to)
        notifyItemMoved(source.adapterPosition, target.adapterPosition)
    }

    fun onItemDragEnd(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 1f
    }

    fun onItemSwipeStart(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 0.8f
    }

    /** Paints the strip the swiped row uncovers (the canvas is clipped to it). */
    fun onItemSwiping(canvas: Canvas, holder: RecyclerView.ViewHolder, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
        canvas.drawColor(ContextCompat.getColor(holder.itemView.context, R.color.notification_swipe))
    }

    fun onItemSwipeClear(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 1f
    }

    fun onItemSwiped(holder: RecyclerView.ViewHolder) {
        val position = dataPosition(holder)
        if (position < 0) return
        // Removal uses the data index while notifyItemRemoved uses the adapter position; the
        // listener gets the removed entry after both.
        val item = data.removeAt(position)
        notifyItemRemoved(holder.adapterPosition)
        onItemSwipedListener?.invoke(item)
    }
}
