/*
 * Lists AutoJunkCleaner's stored records through a small inline adapter that reads the records
 * field directly. The list is reloaded in onResume, so cleans that ran while the screen was away
 * appear on return. The empty text shows when there are no records.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseFragment
import com.skyunion.android.base.utils.StorageUtil
import com.skyunion.android.base.utils.TimeUtil
import com.solrafen.cleanfree.ramclean.freeram.R

/** Auto junk clean report: the past automatic cleans, latest first, with what each freed. */
class AutoJunkFileReportFragment : BaseFragment() {
    private var records: List<AutoJunkCleaner.Record> = emptyList()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_auto_clean_record, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val record = records[position]
            // Each row shows the clean's date, the freed bytes in readable units and how many
            // files went.
            holder.itemView.findViewById<TextView>(R.id.tv_record_time).text = TimeUtil.formatDate(record.time)
            holder.itemView.findViewById<TextView>(R.id.tv_record_size).text = getString(
                R.string.auto_clean_record_size, StorageUtil.convertStorage(record.size), record.count)
        }

        override fun getItemCount(): Int = records.size
    }

    override fun getLayoutId(): Int = R.layout.fragment_auto_junk_report

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv_auto_clean_report).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AutoJunkFileReportFragment.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // A fresh read replaces the whole list, so the whole adapter is refreshed rather than
        // single rows.
        records = AutoJunkCleaner.records()
        adapter.notifyDataSetChanged()
        // view is null before the layout exists, and then the empty text is left as it is.
        view?.findViewById<View>(R.id.tv_auto_clean_empty)?.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
    }
}
