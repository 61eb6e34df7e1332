/*
 * Shows a list of image paths in a ViewPager2, one full-size ImageView per page loaded through
 * GlideUtils, and keeps an "index / count" label in step with the page. Delete removes the shown
 * path from the list, deletes the file, posts the path on RxBus and updates the pager. The screen
 * closes when no path is left. start passes the paths and the first page through the intent.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.RxBus
import com.skyunion.android.base.utils.GlideUtils
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.command.LargeFileRemoveCommand
import java.io.File

/**
 * Large pictures one by one, swiped; delete removes the shown one from the disk and tells the
 * large-file list (LargeFileRemoveCommand).
 */
class SolraFenPhotoBrowseAct : BaseActivity() {
    /**
     * The only list the pager reads; deletes change it, and the adapter is told of each removal.
     */
    private val paths = ArrayList<String>()
    private lateinit var pager: ViewPager2

    override fun getLayoutId(): Int = R.layout.activity_photo_browse

    override fun initExtras() {
        // A missing extra leaves the list empty.
        paths.addAll(intent.getStringArrayListExtra(KEY_PATHS) ?: arrayListOf())
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.Largefile_Picture)
        pager = findViewById(R.id.vp_photo)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                GlideUtils.loadImage(paths[position], holder.itemView as ImageView)
            }

            override fun getItemCount(): Int = paths.size
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = showIndex()
        })
        // Without smooth scroll the pager jumps straight to the requested page. showIndex runs
        // right after so the label is set even if no page change is reported.
        pager.setCurrentItem(intent.getIntExtra(KEY_INDEX, 0), false)
        showIndex()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btn_photo_delete).setOnClickListener {
            val index = pager.currentItem
            // Guards against a delete when the list is empty or the current page is past the end.
            if (index >= paths.size) return@setOnClickListener
            val path = paths.removeAt(index)
            File(path).delete()
            RxBus.getDefault().post(LargeFileRemoveCommand(path))
            // The adapter is told after removeAt, so its count and the pages match paths again.
            // showIndex then reads the page the pager now shows.
            pager.adapter?.notifyItemRemoved(index)
            if (paths.isEmpty()) finish() else showIndex()
        }
    }

    private fun showIndex() {
        findViewById<TextView>(R.id.tv_photo_index).text = getString(R.string.Largefile_PhotoIndex,
            pager.currentItem + 1, paths.size)
    }

    companion object {
        private const val KEY_PATHS = "intent_photo_paths"
        private const val KEY_INDEX = "intent_photo_index"

        fun start(activity: Activity, paths: MutableList<String>, index: Int) {
            // The paths are copied into a new ArrayList, so later changes to the caller's list
            // don't reach this screen.
            activity.startActivity(Intent(activity, SolraFenPhotoBrowseAct::class.java)
                .putStringArrayListExtra(KEY_PATHS, ArrayList(paths))
                .putExtra(KEY_INDEX, index))
        }
    }
}
