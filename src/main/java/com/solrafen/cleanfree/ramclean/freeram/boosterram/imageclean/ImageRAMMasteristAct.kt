/*
 * Shows image files passed in through IntentModel as a three-column grid, newest first, with one
 * header row for each day, and lets the user select single images or whole days before deleting
 * them. buildDataByTime turns imageFiles into the flat items list and the position maps; the
 * adapter, the span lookup and the grid decoration all read those structures. Every deletion goes
 * through a freshly built ImageCleanDeleteProgressDialog, or through the image viewer's result,
 * then rebuilds items and refreshes the button and empty view. When the user goes back, the
 * deleted paths and their total size are returned to the caller.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ImageCleanDeleteProgressDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ImageCleanDeleteTipDialog
import com.solrafen.cleanfree.ramclean.freeram.data.intentmodel.IntentModel
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils
import com.solrafen.cleanfree.ramclean.freeram.util.DateUtil
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.solrafen.cleanfree.ramclean.freeram.widget.ImageCleanGridDecoration
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil
import kotlinx.android.synthetic.main.activity_imagelist.*
import java.io.File
import java.util.Locale

/**
 * The day headers and the images share the items list, so an adapter position is also an index
 * into items, and every position-based map below depends on that.
 */
class ImageRAMMasteristAct : BaseActivity() {

    // 文件模式
    private var fileMode = 0

    // 删除的文件的大小
    private var deleteSize: Long = 0L

    // 返回结果页面是否曾经弹出过广告
    private var resultAdShown = false

    /**
     * The header type is 0 and the image type is 1. The span lookup, the adapter and the entity
     * classes all compare against these two values.
     */
    private var timeItemType = 0     // 时间类型
    private var gridDecoration: ImageCleanGridDecoration? = null
    private var galleryAdapter: GalleryAdapter? = null
    private val imageItemType = 1
    private val items = ArrayList<ChooseBase>()
    /**
     * Maps each header's position in items to the positions of the images in that day. For
     * example, a day with 3 images under a header at 0 gives 0 -> [1, 2, 3].
     */
    private val mCheckedIndexMap = HashMap<Int, ArrayList<Int>>()
    /**
     * Image positions whose index within their day gives remainder 0 or 1 when divided by 3,
     * meaning the first or second grid column. They are handed to ImageCleanGridDecoration.
     */
    private var firstColumnIndexes = ArrayList<Int>()
    private var secondColumnIndexes = ArrayList<Int>()
    private var imageFiles = ArrayList<File>()
    /**
     * Collects every path removed by the dialog or by the viewer, and is sent back as the activity
     * result.
     */
    private var deletedPaths = ArrayList<String>()
    /**
     * When true, the next press of the title-bar button selects everything. When false, the press
     * clears everything. refreshCleanButton keeps it and the button label in step.
     */
    private var selectAll = true
    private var deleteTipDialog: ImageCleanDeleteTipDialog? = null
    private var deleteProgressDialog: ImageCleanDeleteProgressDialog? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_imagelist
    }

    /**
     * Sets up the title bar and the confirm dialog only. At this point items is still empty, so
     * refreshCleanButton disables the clean button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        fileMode = intent.getIntExtra("intent_file_mode", 0)
        this.initTitleBar()
        titleBar.setPageRightBtn(this@ImageRAMMasteristAct, -1, R.string.Picturecleaning_Recycle_Selectall)

        deleteTipDialog = ImageCleanDeleteTipDialog().apply { setMode(1) }
        deleteTipDialog?.setCancelCallback {
            trackEvent("PictureCleanup_Gallery_Dialog_Cancel_Click")
        }
        // The progress dialog is built at confirm time, so it deletes what is selected at that
        // moment, not what was selected when the clean button was pressed.
        deleteTipDialog?.setConfirmCallback {
            trackEvent("PictureCleanup_Gallery_Dialog_Confirm_Click")
            showDeleteProgressDialog()
            if (!isFinishing) {
                deleteProgressDialog?.show(supportFragmentManager)
            }
        }

        refreshCleanButton()
    }

    override fun initData() {
        btnClean?.setOnClickListener {
            if (CommonUtil.isFastClick()) return@setOnClickListener
            trackEvent("PictureCleanup_Gallery_Cleanup_Click")
            // When the stored "do not disturb" flag is set, the confirmation tip is skipped and
            // deletion starts right away.
            val doNotDisturb = SPHelper.getInstance().getBoolean("image_move_to_trash_donot_disturb", false)
            showDeleteProgressDialog()
            if (doNotDisturb) {
                if (!isFinishing) {
                    deleteProgressDialog?.show(supportFragmentManager)
                }
            } else {
                trackEvent("PictureCleanup_Gallery_Dialog_Show")
                if (!isFinishing) {
                    deleteTipDialog?.show(supportFragmentManager)
                }
            }
        }
    }

    override fun initListener() {
    }

    override fun loadData() {
        // The path list is read once and the shared holder is set to null afterwards. A null list
        // leaves imageFiles empty.
        val intentImagePathList = IntentModel.imagePathList
        IntentModel.imagePathList = null
        val title = intent.getStringExtra("intent_title")
        titleBar.setSubPageTitle(title)

        if (intentImagePathList != null) {
            intentImagePathList.forEach {
                imageFiles.add(File(it))
            }
        }
        buildDataByTime(imageFiles)

        val layoutManager = GridLayoutManager(this, 3)
        galleryAdapter = GalleryAdapter(items)
        rvGallery.layoutManager = layoutManager
        updateGridDecoration()
        rvGallery.adapter = galleryAdapter
        // Header rows take all 3 spans so each day starts on a fresh row, and images take 1 span
        // each. Any unknown type also gets the full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = galleryAdapter?.getItem(position)?.itemType

                return when (type) {
                    timeItemType -> 3
                    imageItemType -> 1
                    else -> 3
                }
            }
        }
        galleryAdapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds items, mCheckedIndexMap and both column lists from scratch. The new entries start
     * unselected, so every earlier selection is lost on each rebuild.
     */
    private fun buildDataByTime(imageFiles: ArrayList<File>) {
        items.clear()
        firstColumnIndexes.clear()
        secondColumnIndexes.clear()
        mCheckedIndexMap.clear()

        // Sorts by last-modified time in descending order: the file with the larger timestamp gets
        // -1 and comes first.
        imageFiles.sortWith(Comparator { o1, o2 ->
            val modified1 = o1.lastModified()
            val modified2 = o2.lastModified()
            if (modified1 == modified2) 0 else if (modified1 > modified2) -1 else 1
        })

        // A LinkedHashMap keeps the days in the order they are first seen, and because the files
        // are already sorted, that means newest day first.
        val fileTimeMap = LinkedHashMap<String, ArrayList<File>>()

        for (imageFile in imageFiles) {
            val picture = GalleryImage().apply {
                path = imageFile.absolutePath
                lastModified = imageFile.lastModified()
            }

            // Files are grouped by the day string from DateUtil.formatDay, so two files on the
            // same formatted day share one header.
            val time = DateUtil.formatDay(this, picture.lastModified!!)
            if (fileTimeMap[time] == null) {
                val fileList = ArrayList<File>()
                fileList.add(imageFile)
                fileTimeMap[time] = fileList
            } else {
                fileTimeMap[time]?.add(imageFile)
            }
        }

        for (map in fileTimeMap.entries) {
            // Worked example: with a first day of 4 images, the header sits at 0 and the images at
            // 1 to 4. Column 1 then holds 1 and 4, column 2 holds 2, and the next header is at 5.
            val curTimeIndex = items.size
            items.add(GalleryTime().apply {
                title = map.key
            })
            mCheckedIndexMap[curTimeIndex] = ArrayList()
            var gridIndex = 0
            for (imageFile in map.value) {
                items.add(GalleryImage().apply {
                    path = imageFile.absolutePath
                })
                mCheckedIndexMap[curTimeIndex]?.add(curTimeIndex + gridIndex + 1)
                when (gridIndex % 3) {
                    0 -> firstColumnIndexes.add(curTimeIndex + gridIndex + 1)
                    1 -> secondColumnIndexes.add(curTimeIndex + gridIndex + 1)
                }
                gridIndex++
            }
        }
    }

    /**
     * Header rows count in both checks below, so "all selected" needs every header selected too.
     * toggleGroupSelection and setGroupImagesChecked keep the headers in step with their images.
     */
    private fun refreshCleanButton() {

        var isSelectAll = true
        var isSelectNoAll = true
        var cleanSize: Long = 0
        items.forEach {
            if (it.selected) {
                isSelectNoAll = false
            } else {
                isSelectAll = false
            }
            if (it is GalleryImage && it.selected) {
                // Only images add to the size. CleanUtils reads each file's size from its path at
                // the time of the call.
                cleanSize += CleanUtils.getInstance().getFileSize(it.path)
            }
        }
        val size = StorageUtil.convertStorageSize(cleanSize)
        // The total is converted to a display unit. A zero value disables the button; otherwise
        // the value is shown with one decimal place, for example "1.5" followed by the unit.
        if (size.value == 0.0) {
            btnClean.text = getString(R.string.PictureCleanup_CleanupNone)
            setCleanButtonEnabled(false)
        } else {
            btnClean.text = getString(R.string.PictureCleanup_Cleanup, String.format(Locale.ENGLISH, "%.1f", size.value) + size.unit)
            setCleanButtonEnabled(true)
        }

        // When the selection is mixed, neither branch runs, so selectAll and the button label keep
        // their previous state.
        if (isSelectAll) {
            // 刷新全选的状态
            selectAll = false
            titleBar.setPageRightBtn(this@ImageRAMMasteristAct, -1, R.string.Cancel)
        }

        // When items is empty, both flags stay true. This branch runs last, so the "Select all"
        // label is the one that stays.
        if (isSelectNoAll) {
            // 状态为全不选
            selectAll = true
            titleBar.setPageRightBtn(this@ImageRAMMasteristAct, -1, R.string.Picturecleaning_Recycle_Selectall)
        }
    }

    /**
     * The old decoration is removed first; otherwise each rebuild would add one more decoration,
     * and the spacing would pile up.
     */
    fun updateGridDecoration() {
        val gridSpace = resources.getDimensionPixelOffset(R.dimen.grid_space_imageclean)
        gridDecoration?.let {
            rvGallery.removeItemDecoration(it)
        }
        gridDecoration = ImageCleanGridDecoration(gridSpace, firstColumnIndexes, secondColumnIndexes)
        rvGallery.addItemDecoration(gridDecoration!!)
    }

    /**
     * The empty view replaces both the grid and the clean bar once the last image has been
     * removed.
     */
    private fun updateEmptyView() {
        if (items.size == 0) {
            rvGallery.visibility = View.GONE
            vgClean.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
        } else {
            rvGallery.visibility = View.VISIBLE
            vgClean.visibility = View.VISIBLE
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * 创建删除进度框，并传入选中的图片
     */
    private fun showDeleteProgressDialog() {
        // Each call makes a new dialog that captures the current selection, along with its own
        // callbacks for sizes and removed paths.
        deleteProgressDialog = ImageCleanDeleteProgressDialog().apply { setMode(2, fileMode) }
        deleteProgressDialog?.setDeleteData(getSelectedImagePaths(), object : ImageCleanDeleteProgressDialog.StatusCallBack {
            override fun onDeleteSize(size: Long) {
                deleteSize += size
            }

            override fun onCancel() {
                trackEvent("PictureCleanup_Gallery_CancelDelete_Click")
            }

            // Rebuilding through removeDeletedPaths also clears the selection of the images that
            // remain.
            override fun onPathsRemoved(pathes: ArrayList<String>) {
                // 移除已经删除的文件
                removeDeletedPaths(pathes)
                deletedPaths.addAll(pathes)
                // 刷新清理按钮状态
                refreshCleanButton()
                // 刷新空视图
                updateEmptyView()
            }

            override fun onDeleteSuccess() {
                // 显示结果
                showResultAd()
                trackEvent("PictureCleanup_Gallery_SuccessedDelete_Show")
            }
        })
    }

    /**
     * 显示清理成功的插屏广告
     */
    private fun showResultAd() {
        resultAdShown = true
        showInsertAd("PicClean_Result_Insert", this)
    }

    /**
     * Sets headers and images alike, then redraws the whole list. refreshCleanButton then flips
     * selectAll and the label.
     */
    override fun onPageRightBtnClick() {
        if (CommonUtil.isFastClick()) return
        if (selectAll) {
            items.forEach {
                it.selected = true
            }
        } else {
            items.forEach {
                it.selected = false
            }
        }
        galleryAdapter?.notifyDataSetChanged()
        refreshCleanButton()
    }

    /**
     * Paths are taken in items order, which is newest first. Every GalleryImage built in
     * buildDataByTime has a path, so the !! holds.
     */
    fun getSelectedImagePaths(): ArrayList<String> {
        val pathList = ArrayList<String>()
        items.forEach {
            if (it is GalleryImage && it.selected) {
                pathList.add(it.path!!)
            }
        }
        return pathList
    }

    /**
     * The loop runs over a copy, so entries can be removed from imageFiles without changing the
     * list being iterated.
     */
    fun removeDeletedPaths(imagePathList: ArrayList<String>) {
        val tempImageList = ArrayList<File>(imageFiles)
        tempImageList.forEach {
            if (imagePathList.contains(it.absolutePath)) {
                imageFiles.remove(it)
            }
        }
        buildDataByTime(imageFiles)
        updateGridDecoration()
        galleryAdapter?.notifyDataSetChanged()
    }

    private fun setCleanButtonEnabled(enabled: Boolean) {
        if (enabled) {
            btnClean.background = ContextCompat.getDrawable(this, R.drawable.bg_button_clean)
            btnClean.isEnabled = true
        } else {
            btnClean.background = ContextCompat.getDrawable(this, R.drawable.bg_button_clean_disable)
            btnClean.isEnabled = false
        }
    }

    // 设置分组中图片的选中状态
    private fun setGroupImagesChecked(timePosition: Int, check: Boolean) {
        // The key must be a header position. Each index stored under it points at a GalleryImage,
        // so the cast holds as long as items and the map come from the same rebuild.
        try {
            val mutableList = mCheckedIndexMap[timePosition]
            mutableList?.forEach {
                (items[it] as GalleryImage).selected = check
            }
        } catch (ex: KotlinNullPointerException) {
            ex.printStackTrace()
        }
    }

    /**
     * 判断同一分组时，点击图片对应的刷新分组的选中状态
     * @param position  点击图片位置
     * @param isChecked 选中状态
     * @return 图片所在分组的位置，未找到时为 0
     */
    private fun toggleGroupSelection(position: Int, isChecked: Boolean): Int {

        // Finds the day whose image list contains the position. Unchecking clears that day's
        // header. Checking selects the header only once every image in the day is selected. Either
        // way, the header position is returned so it can be redrawn. For example, checking the
        // last unselected image at 3 under the header at 0 selects header 0 and returns 0. If no
        // day contains the position, the result is 0, which is the first header's position.
        mCheckedIndexMap.entries.forEach {
            if (it.value.contains(position)) {
                val galleryTime = (items[it.key] as GalleryTime)
                if (!isChecked && galleryTime.selected) {
                    galleryTime.selected = false
                    return it.key
                }
                if (isChecked && !galleryTime.selected) {
                    var allChecked = true // 判断分组下所有图片是否都被选中
                    for (imagePosition in it.value) {
                        val image = items[imagePosition]
                        if (image is GalleryImage && !image.selected) {
                            allChecked = false
                            break
                        }
                    }
                    if (allChecked) {
                        // 当前日期分组下所有图片被选择后，将分组标记为选中
                        galleryTime.selected = true
                    }
                    return it.key
                }
                return it.key
            }
        }
        return 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 12 is the one used when the image viewer is opened from the grid. The
        // returned path is treated as deleted and is removed before the rebuild.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
            // 查看页返回的图片路径
            val path = data.getStringExtra(SolraFenViewImgAct.INTENT_RESULT_IMAGE_PATH)
            // 返回上页的已删除文件集合
            deletedPaths.add(path)
            val tempImageList = ArrayList<File>(imageFiles)
            tempImageList.forEach {
                if (it.absolutePath == path) {
                    imageFiles.remove(it)
                }
            }
            // 刷新列表
            buildDataByTime(imageFiles)
            updateGridDecoration()
            galleryAdapter?.notifyDataSetChanged()
            refreshCleanButton()
            updateEmptyView()
        }
    }

    /**
     * The result is always RESULT_OK and carries the deleted paths and the accumulated size, even
     * when nothing was deleted.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("intent_result_image_path", deletedPaths)
        intent.putExtra("intent_result_image_delete_size", deleteSize)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * An inner class so it can read the item-type values, fileMode and the activity's selection
     * helpers.
     */
    private inner class GalleryAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        init {
            // Maps each type value to its layout. The values must match what GalleryTime and
            // GalleryImage return from getItemType.
            addItemType(timeItemType, R.layout.item_dim_time)
            addItemType(imageItemType, R.layout.item_dim_picture)
        }

        override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
            when (item?.itemType) {
                timeItemType -> {
                    val entity = item as GalleryTime
                    holder?.setText(R.id.tv_title_time, entity.title)
                    val imgChoose = holder?.getView<ImageView>(R.id.iv_select)
                    if (entity.selected) {
                        imgChoose?.setImageResource(R.drawable.ic_choose)
                    } else {
                        imgChoose?.setImageResource(R.drawable.ic_un_choose)
                    }

                    imgChoose?.setOnClickListener {
                        if (CommonUtil.isFastClick()) return@setOnClickListener
                        entity.selected = !entity.selected
                        // adapterPosition is the header's position in items, which is the key
                        // setGroupImagesChecked uses in mCheckedIndexMap.
                        setGroupImagesChecked(holder!!.adapterPosition, entity.selected)
                        notifyDataSetChanged()
                        refreshCleanButton()
                    }
                }
                imageItemType -> {
                    val entity = item as GalleryImage
                    val imgChoose = holder?.getView<ImageView>(R.id.iv_select)
                    if (entity.selected) {
                        imgChoose?.setImageResource(R.drawable.ic_choose)
                    } else {
                        imgChoose?.setImageResource(R.drawable.ic_un_choose_gray)
                    }
                    imgChoose?.setOnClickListener {
                        if (CommonUtil.isFastClick()) return@setOnClickListener
                        entity.selected = !entity.selected
                        // After the image changes, its header may change state too, so both the
                        // header row and the clicked row are redrawn instead of the whole list.
                        val position = toggleGroupSelection(holder!!.adapterPosition, entity.selected)
                        refreshCleanButton()
                        notifyItemChanged(position)
                        notifyItemChanged(holder.adapterPosition)
                    }

                    GlideUtils.loadImage(entity.path, holder?.getView<ImageView>(R.id.iv_content))

                    holder?.itemView?.setOnClickListener {
                        if (CommonUtil.isFastClick()) return@setOnClickListener
                        val activity = this@ImageRAMMasteristAct
                        // Opens the viewer with code 12. A path it returns as deleted is handled
                        // in onActivityResult.
                        activity.startActivityForResult(Intent(activity, SolraFenViewImgAct::class.java).apply {
                            putExtra(SolraFenViewImgAct.INTENT_PATH_IMAGE_PATH, entity.path)
                            putExtra(SolraFenViewImgAct.INTENT_PARAM_MODE, 0)
                            putExtra(SolraFenViewImgAct.INTENT_PARAM_FILEMODE, fileMode)
                        }, 12)
                    }
                }
            }
        }
    }

    /**
     * Both row types share this flag, which lets the select-all and refresh code treat headers and
     * images the same way.
     */
    private abstract class ChooseBase : MultiItemEntity {
        var selected = false
    }

    private inner class GalleryImage : ChooseBase() {
        override fun getItemType(): Int {
            return imageItemType
        }

        var path: String? = null
        /**
         * Filled in only while grouping, on the temporary entry used to find the day. The image
         * entries placed in items carry only a path.
         */
        var lastModified: Long? = null
    }

    private inner class GalleryTime : ChooseBase() {

        override fun getItemType(): Int {
            return timeItemType
        }

        /**
         * Holds the formatted day string that is used as the group key.
         */
        var title: String? = null
    }
}
