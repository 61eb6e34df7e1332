/*
 * A BaseRecyclerAdapter whose rows are PerkHolder views. Each Vip item supplies an icon resource
 * and a name resource.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.skyunion.android.base.coustom.view.adapter.BaseHolder
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.net.model.Vip

/** The perk tiles of the subscription page: an icon over the perk's name. */
class VipAdapter3 : BaseRecyclerAdapter<Vip, VipAdapter3.PerkHolder>() {

    /**
     * Supplies its layout through getLayoutId and looks up its two views again on each bindData.
     */
    class PerkHolder(context: Context) : BaseHolder<Vip>(context) {
        override fun getLayoutId(): Int = R.layout.item_vip_perk

        override fun bindData(item: Vip) {
            findViewById<ImageView>(R.id.iv_perk).setImageResource(item.resId)
            findViewById<TextView>(R.id.tv_perk).setText(item.nameId)
        }
    }

    /**
     * Equals itemCount, the number of perks the base adapter currently holds.
     */
    fun size(): Int = itemCount

    override fun onCreateHolder(parent: ViewGroup, holderType: Int): PerkHolder = PerkHolder(parent.context)

    override fun onBindHolder(holder: PerkHolder, data: Vip, position: Int) {
        // Hands the item to the holder; the adapter does nothing else per row.
        holder.setData(data)
    }
}
