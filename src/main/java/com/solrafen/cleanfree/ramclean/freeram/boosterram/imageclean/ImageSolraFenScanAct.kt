package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.android.skyunion.baseui.BaseActivity
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_image_scan.*
import java.io.File

/**
 * Picture clean, the screen the home grid opens: scans the pictures, then shows how many there
 * are, how many are copies of another, and what the recycle bin holds; each row opens its list.
 */
class ImageSolraFenScanAct : BaseActivity() {

    companion object {
        private const val REQUEST_LIST = 1
        private const val REQUEST_TRASH = 2

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, ImageSolraFenScanAct::class.java)
    }

    private var scanning = false

    override fun getLayoutId(): Int = R.layout.activity_image_scan

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        titleBar.setSubPageTitle(R.string.ImageClean_Title)
    }

    override fun initListener() {
        layout_same_pictures.setOnClickListener {
            IntentModel.setSameImageMap(ImageCleanCacheManage.copySameImageMap())
            openList(SolraFenImageListSortAct::class.java, R.string.ImageClean_SamePictures)
        }
        layout_all_pictures.setOnClickListener {
            IntentModel.imagePathList = ArrayList(ImageCleanCacheManage.imagePaths)
            openList(ImageRAMMasteristAct::class.java, R.string.ImageClean_PicturesByDay)
        }
        layout_recycle_bin.setOnClickListener {
            startActivityForResult(Intent(this, SolraFenTrashAct::class.java), REQUEST_TRASH)
        }
    }

    override fun loadData() {
        scan()
    }

    private fun scan() {
        scanning = true
        showCounts()
        Observable.fromCallable { ImageCleanCacheManage.scan(applicationContext) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe {
                scanning = false
                showCounts()
            }
    }

    private fun openList(list: Class<*>, title: Int) {
        startActivityForResult(Intent(this, list)
            .putExtra("intent_file_mode", 0)
            .putExtra("intent_title", getString(title)), REQUEST_LIST)
    }

    private fun showCounts() {
        val images = ImageCleanCacheManage.imagePaths
        pb_scanning.visibility = if (scanning) View.VISIBLE else View.GONE
        tv_scan_state.text = if (scanning) getString(R.string.ImageClean_Scanning) else getString(
            R.string.ImageClean_ScanDone, images.size, StorageUtil.convertStorage(images.sumOf { File(it).length() }))
        val copies = ImageCleanCacheManage.sameImageMap.values.sumOf { it.size - 1 }
        val cleanable = ImageCleanCacheManage.sameImageCleanableSize()
        tv_same_count.text = getString(R.string.ImageClean_Count, copies, StorageUtil.convertStorage(cleanable))
        tv_all_count.text = images.size.toString()
        val trash = ImageCleanCacheManage.trashFiles()
        tv_trash_count.text = getString(R.string.ImageClean_Count, trash.size, StorageUtil.convertStorage(trash.sumOf { it.length() }))
        layout_same_pictures.isEnabled = !scanning
        layout_all_pictures.isEnabled = !scanning
        layout_recycle_bin.isEnabled = !scanning
        if (!scanning) {
            // The home grid's picture-clean tile shows this size (empty: its plain text).
            SPHelper.getInstance().putString("image_clean_decri_mainactivity",
                if (cleanable > 0) StorageUtil.convertStorage(cleanable) else "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LIST) {
            // The lists give back every picture they moved to the recycle bin.
            data?.getStringArrayListExtra("intent_result_image_path")?.forEach { ImageCleanCacheManage.removePath(it) }
            showCounts()
        } else if (requestCode == REQUEST_TRASH) {
            // Restored pictures are back in their place: count again.
            scan()
        }
    }
}
