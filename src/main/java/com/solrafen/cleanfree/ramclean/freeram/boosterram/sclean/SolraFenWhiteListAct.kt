/*
 * Lists white-listed entries from TrashWhiteListInfoDaoHelper through an inline adapter that reads
 * the items field. After each removal it rebuilds the whole list from the DAO. load needs list, so
 * it must run after initView.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.sclean

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.local.helper.TrashWhiteListInfoDaoHelper
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashWhiteListInfo
import com.solrafen.cleanfree.ramclean.freeram.widget.EmptyView

/** The paths kept out of cleaning; removing one lets the scans list it again. */
class SolraFenWhiteListAct : BaseActivity() {
    private var items: List<TrashWhiteListInfo> = emptyList()
    /**
     * Set in initView; calling load before that would throw on the unset lateinit.
     */
    private lateinit var list: RecyclerView

    override fun getLayoutId(): Int = R.layout.activity_white_list

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.whitelist_Title)
        list = findViewById(R.id.rv_white_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_white_list, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val info = items[position]
                holder.itemView.findViewById<TextView>(R.id.tv_white_name).text = info.name
                holder.itemView.findViewById<TextView>(R.id.tv_white_item_path).text = info.path
                // The listener is set again on every bind, so it always removes the entry that row
                // currently shows.
                holder.itemView.findViewById<View>(R.id.btn_white_item_remove).setOnClickListener {
                    TrashWhiteListInfoDaoHelper.getInstance().remove(info)
                    trackEvent("Whitelist_Remove_Click")
                    // Reloading from the DAO, rather than removing the row, keeps the screen equal
                    // to the stored list.
                    load()
                }
            }

            override fun getItemCount(): Int = items.size
        }
    }

    override fun initData() {
        load()
    }

    private fun load() {
        items = TrashWhiteListInfoDaoHelper.getInstance().all
        list.adapter?.notifyDataSetChanged()
        findViewById<EmptyView>(R.id.vgEmptyView).apply {
            setPicAndTxt(R.drawable.ic_empty_report_list, R.string.whitelist_Empty)
            // The empty view shows only when the DAO returns no entries.
            visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
