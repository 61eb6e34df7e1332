package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.skyunion.android.base.utils.GlideUtils
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.GridItemDecoration
import kotlinx.android.synthetic.main.activity_recycle_bin.*
import java.io.File

/**
 * The picture recycle bin: the pictures moved there, newest first. A tap opens one in
 * SolraFenViewImgAct's bin mode, to restore it to where it was or delete it for good.
 */
class SolraFenTrashAct : BaseActivity() {

    private val adapter = TrashAdapter()

    override fun getLayoutId(): Int = R.layout.activity_recycle_bin

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        rvTrash.layoutManager = GridLayoutManager(this, 3)
        rvTrash.addItemDecoration(GridItemDecoration(resources.getDimensionPixelOffset(R.dimen.grid_space_imageclean), 3))
        rvTrash.adapter = adapter
        viewEmpty.setPicAndTxt(R.drawable.ic_empty_pictures, R.string.ImageClean_RecycleBinEmpty)
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val file = adapter.data[position]
            startActivityForResult(Intent(this, SolraFenViewImgAct::class.java)
                .putExtra(SolraFenViewImgAct.INTENT_PATH_IMAGE_PATH, file.absolutePath)
                .putExtra(SolraFenViewImgAct.INTENT_PARAM_MODE, 1)
                .putExtra(SolraFenViewImgAct.INTENT_PARAM_FILEMODE, file.name.substringBefore(":").toIntOrNull() ?: 0), 13)
        }
    }

    override fun loadData() {
        showTrash()
    }

    private fun showTrash() {
        val files = ImageCleanCacheManage.trashFiles()
        adapter.setNewData(files)
        titleBar.setSubPageTitle(getString(R.string.ImageClean_RecycleBin) + " (" + files.size + ")")
        viewEmpty.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        rvTrash.visibility = if (files.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The viewer reports a restore or a delete for good: the picture has left the bin.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            showTrash()
        }
    }

    private class TrashAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_dim_picture) {
        override fun convert(holder: BaseViewHolder, item: File) {
            holder.getView<View>(R.id.iv_select).visibility = View.GONE
            GlideUtils.loadImage(item.absolutePath, holder.getView<ImageView>(R.id.iv_content))
        }
    }
}
