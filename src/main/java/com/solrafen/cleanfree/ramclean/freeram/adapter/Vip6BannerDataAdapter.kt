/*
 * Shows one page per VipBannerData, each with an image, a title and a text, all given as resource
 * ids. The list is fixed at construction and is never changed here.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.VipBannerData

/** The subscription page's banner pages: a perk's picture, title and text. */
class Vip6BannerDataAdapter(val data: List<VipBannerData>) :
    RecyclerView.Adapter<Vip6BannerDataAdapter.Holder>() {

    /**
     * Finds its three views once when it is created, so each bind only sets resources.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_banner)
        val title: TextView = view.findViewById(R.id.tv_banner_title)
        val content: TextView = view.findViewById(R.id.tv_banner_content)
    }

    /**
     * Same value as getItemCount(), so callers can read the page count without going through
     * RecyclerView.
     */
    fun size(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_banner, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        // All three values are resource ids, so setImageResource and setText(Int) resolve them
        // against the view's context.
        holder.image.setImageResource(item.imageRes)
        holder.title.setText(item.titleRes)
        holder.content.setText(item.contentRes)
    }

    override fun getItemCount(): Int = data.size
}
