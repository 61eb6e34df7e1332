/*
 * Binds a RecommendData page. Its colour is resolved against the context first; then the
 * background, icon, title and description are filled, and a tap runs the item's clickFunction.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.skyunion.android.base.coustom.view.adapter.BaseHolder
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.adapter.RecommendBannerAdapter
import com.solrafen.cleanfree.ramclean.freeram.boosterram.home.RecommendData

/** A page of the feature recommendation banner: icon, title and text on the feature's colour; a tap opens it. */
class RecommendDataBannerViewHolder(context: Context) : BaseHolder<RecommendData>(context) {

    override fun getLayoutId(): Int = R.layout.item_recommend_banner

    override fun bindData(item: RecommendData) {
        // Runs before item.color is read on the next line.
        item.resolveColor(context)
        findViewById<android.view.View>(R.id.layout_recommend).setBackgroundColor(item.color)
        findViewById<ImageView>(R.id.iv_recommend_icon).setImageResource(item.iconId)
        findViewById<TextView>(R.id.tv_recommend_title).setText(item.titleId)
        findViewById<TextView>(R.id.tv_recommend_desc).setText(item.descId)
        // The listener closes over this item, so binding a new item replaces the action.
        findViewById<android.view.View>(R.id.layout_recommend).setOnClickListener { item.clickFunction(context) }
    }

    fun bind(data: RecommendData, position: Int, listener: RecommendBannerAdapter.OnItemListener?) {
        // Only the data is used; position and listener take no part in binding here.
        setData(data)
    }
}
