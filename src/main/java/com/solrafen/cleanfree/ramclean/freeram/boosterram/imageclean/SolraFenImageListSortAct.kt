/*
 * Shows groups of duplicate images in a three-column grid, lets the user choose which copies to
 * delete, and returns what was removed to the caller. initView copies the group map handed over
 * through IntentModel once. rebuildItems flattens that map into datas as a header row followed by
 * the group's images, and records header positions, column positions and group membership for the
 * grid decoration and the selection logic. Deletions come from the progress dialog or from the
 * single-image viewer. Both add paths to deletedPaths, then rebuild datas, redo the decoration,
 * notify the adapter and recount the bottom bar, in that order.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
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
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.solrafen.cleanfree.ramclean.freeram.widget.ImageCleanGridDecoration
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.StorageUtil
import kotlinx.android.synthetic.main.activity_imagelist.*
import java.util.Locale

/**
 * 图片整理界面
 * 【图片对比界面】
 */
class SolraFenImageListSortAct : BaseActivity() {

    /**
     * Confirmation dialog shown before deleting unless the "do not disturb" preference is set; its
     * confirm callback opens the progress dialog.
     */
    private var tipDialog: ImageCleanDeleteTipDialog? = null
    /**
     * Replaced by a new instance on every showDeleteProgressDialog call, so it always carries the
     * selection made at that moment.
     */
    private var progressDialog: ImageCleanDeleteProgressDialog? = null


    /**
     * Read from the launching intent; passed on to the delete progress dialog and to the
     * single-image viewer.
     */
    private var fileMode = 0
    /**
     * Running sum of the sizes reported by the progress dialog's onDeleteSize callbacks; returned
     * to the caller in onBackPressed.
     */
    private var deleteSize = 0L
    private var adShown = false


    /**
     * Item type of group header rows. The adapter and the span lookup compare against it, so it
     * must stay different from imageType.
     */
    private var timeType = 0
    private var gridDecoration: ImageCleanGridDecoration? = null
    private var galleryAdapter: GalleryAdapter? = null


    /**
     * Item type of image cells. Each cell spans one of the three grid columns, while headers span
     * all three.
     */
    private val imageType = 1

    /**
     * Flat adapter list rebuilt by rebuildItems: for each non-empty group, one GalleryTime header
     * followed by its GalleryImage entries.
     */
    private val datas = ArrayList<ChooseBase>()

    /**
     * Maps a header's position in datas to the positions of that group's images. It is filled in
     * rebuildItems and looked up by both selection helpers.
     */
    private val groupIndexes = HashMap<Int, ArrayList<Int>>()
    /**
     * Positions of images sitting in the first or second grid column (image index in group mod 3
     * equal to 0 or 1). ImageCleanGridDecoration receives these lists.
     */
    private val firstColumnIndexes = ArrayList<Int>()
    private val secondColumnIndexes = ArrayList<Int>()

    /**
     * Group key to image paths. Paths are removed from it permanently as they appear in
     * deletedPaths.
     */
    private var sameImageGroups = HashMap<String, ArrayList<String>>()

    /**
     * Every path deleted in this session, whether through the progress dialog or the viewer; it
     * drives pruning in rebuildItems and is returned as a result.
     */
    private var deletedPaths = ArrayList<String?>()

    override fun getLayoutId(): Int {
        return R.layout.activity_imagelist
    }


    override fun initPresenter() {}
    override fun initView(savedInstanceState: Bundle?) {
        // Copies the shared map before clearing it, so this screen owns its own groups.
        IntentModel.getSameImageMap()?.let {
            sameImageGroups = HashMap(it)
        }
        IntentModel.setSameImageMap(null)

        fileMode = intent.getIntExtra("intent_file_mode", 0)
        initTitleBar()
        titleBar.setPageRightBtn(this@SolraFenImageListSortAct, -1, R.string.Picturecleaning_Recycle_Selectall)


        // Mode 1 is passed to the tip dialog here, while the progress dialog is created with mode
        // 2 in showDeleteProgressDialog.
        val originalDeleteTipDialog = ImageCleanDeleteTipDialog()
        originalDeleteTipDialog.setMode(1)
        tipDialog = originalDeleteTipDialog

        tipDialog?.setCancelCallback {
            trackEvent("PictureCleanup_Gallery_Dialog_Cancel_Click")
        }

        // Confirming builds a fresh progress dialog from the current selection and shows it only
        // while the activity is not finishing, because showing a dialog fragment on a finishing
        // activity can fail.
        tipDialog?.setConfirmCallback {
            trackEvent("PictureCleanup_Gallery_Dialog_Confirm_Click")
            showDeleteProgressDialog()
            if(!isFinishing) {
                progressDialog?.show(supportFragmentManager)
            }
        }
    }

    override fun initData() {
        // The cached image list is read and then cleared; nothing in this screen keeps the
        // returned value.
        IntentModel.getCachedImages()
        IntentModel.setCachedImages(null)

        val title = intent.getStringExtra("intent_title")

        titleBar.setSubPageTitle(title)

        // datas must be filled before the adapter is created and before refreshGridDecoration
        // reads the column index lists.
        rebuildItems()
        val gridLayoutManager = GridLayoutManager(this@SolraFenImageListSortAct, 3)
        galleryAdapter =
            GalleryAdapter( datas)

        rvGallery.setLayoutManager(gridLayoutManager)
        refreshGridDecoration()
        rvGallery.setAdapter(galleryAdapter)
        // Three spans per row: an image takes one span, and a header or any other type takes the
        // full row of three.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (galleryAdapter?.getItem(position)?.getItemType()) {
                    imageType -> 1
                    timeType -> 3
                    else -> 3
                }
            }
        }


        galleryAdapter?.notifyDataSetChanged()

        refreshBottomBarState()
    }




    /**
     * Clears every index structure and rebuilds datas from sameImageGroups minus deletedPaths.
     * Example: groups of 3 and 2 images give header 0, images 1–3, header 4, images 5–6.
     * First-column positions are [1, 5], second-column positions are [2, 6], and groupIndexes is
     * {0: [1,2,3], 4: [5,6]}. Group order follows HashMap iteration.
     */
    @SuppressLint("StringFormatMatches")
    private fun rebuildItems() {

        datas.clear()
        firstColumnIndexes.clear()
        secondColumnIndexes.clear()
        groupIndexes.clear()
        // Deleted paths are gathered from a copy first and removed afterwards, so the map being
        // iterated is never modified.
        val sameImageGroupsCopyData = HashMap(sameImageGroups)
        val map = HashMap<String, String>()

        sameImageGroupsCopyData.forEach {
            it.value.forEach { item ->
                if (deletedPaths.contains(item)) {
                    map[item] = it.key
                }
            }
        }

        map.forEach {
            sameImageGroups[it.value]?.remove(it.key)
        }


        for (entry in sameImageGroups) {
            // The header's position is taken before anything of this group is added. A skipped
            // empty group adds nothing, so the next group starts at the same position.
            val index = datas.size

            if (entry.value.size == 0) {
                continue
            }

            val group = GalleryTime()
            // The header title counts only the images still left in the group.
            group.title = getString(R.string.PictureCleanup_Samepictures_Title, entry.value.size)
            datas.add(group)

            groupIndexes.put(index, ArrayList())
            for (i in 0 until entry.value.size) {
                val image = GalleryImage()
                //不要勾选第一张同一组同一时间图片，其他自动勾选
                image.checked = i != 0
                image.path = entry.value[i]
                datas.add(image)
                // Image i of the group sits at header position + i + 1, directly after its header.
                groupIndexes[index]?.add(index + i + 1)
                if (i % 3 == 0) {
                    firstColumnIndexes.add(index + i + 1)
                } else if (i % 3 == 1) {
                    secondColumnIndexes.add(index + i + 1)
                }
            }
        }

    }

    /**
     * The selected paths are captured when the dialog is built, so later checkbox changes do not
     * affect it. onPathsRemoved records the paths and refreshes the grid, the bottom bar and the
     * empty view, while onDeleteSuccess shows the interstitial ad.
     */
    private fun showDeleteProgressDialog() {
        val deleteProgressDialog = ImageCleanDeleteProgressDialog()
        deleteProgressDialog.setMode(2, fileMode)
        progressDialog = deleteProgressDialog
        progressDialog?.setDeleteData(getSelectedPaths(), object : ImageCleanDeleteProgressDialog.StatusCallBack {
            override fun onDeleteSize(size: Long) {
                deleteSize += size
            }

            override fun onCancel() {
                trackEvent("PictureCleanup_Gallery_CancelDelete_Click")
            }

            override fun onPathsRemoved(pathes: ArrayList<String>) {
                deletedPaths.addAll(pathes)
                refreshGallery()
                refreshBottomBarState()
                updateEmptyView()
            }

            override fun onDeleteSuccess() {
                showResultAd()
                trackEvent("PictureCleanup_Gallery_SuccessedDelete_Show")
            }
        })
    }

    /**
     * With the "do not disturb" preference set, the progress dialog opens straight away. Otherwise
     * the tip dialog is shown, and its confirm callback builds and shows another progress dialog.
     */
    override fun initListener() {
        btnClean.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Ignores rapid repeated taps.
                if (CommonUtil.isFastClick()) {
                    return
                }

                trackEvent("PictureCleanup_Gallery_Cleanup_Click")

                val donotdisturb = SPHelper.getInstance().getBoolean("image_move_to_trash_donot_disturb", false)

                showDeleteProgressDialog()

                if(donotdisturb) {
                    if(!isFinishing) {
                        progressDialog?.show(supportFragmentManager)
                    }
                }else {
                        // 统计弹出删除确认弹窗
                        trackEvent("PictureCleanup_Gallery_Dialog_Show")
                   if(!isFinishing) {
                       tipDialog?.show(supportFragmentManager)

                   }
                }
            }
        })
    }

    /**
     * Collects the paths of checked images in datas order; headers are skipped even when checked.
     */
    fun getSelectedPaths(): ArrayList<String> {
        val selectedPaths = ArrayList<String>()
        datas.forEach {
            if (it is GalleryImage && it.checked) {
                selectedPaths.add(it.path!!)
            }
        }
        return selectedPaths
    }


    /**
     * What the title-bar button does next: true selects everything, false clears everything. It
     * only changes when refreshBottomBarState finds all or none checked.
     */
    private var selectAll = true

    /**
     * Sums the file sizes of checked images for the clean button and updates the title-bar button.
     * Headers also count towards allChecked/noneChecked, so a single unchecked header keeps the
     * label from switching to Cancel. With an empty datas both flags stay true, and the final
     * state is "select all".
     */
    private fun refreshBottomBarState() {
        var totalSize = 0L
        var noneChecked = true
        var allChecked = true
        datas.forEach {
            if (!it.checked) {
                allChecked = false
            } else {
                noneChecked = false
            }

            if (it is GalleryImage) {
                if (it.checked) {
                    val size = CleanUtils.getInstance().getFileSize(it.path)
                    totalSize += size
                }
            }
        }

        val size = StorageUtil.convertStorageSize(totalSize)
        // Compares the converted value, not the byte count; a zero total disables the button.
        if (size.value == 0.0) {
            btnClean.text = getString(R.string.PictureCleanup_CleanupNone)
            setCleanButtonEnabled(false)
        } else {
            btnClean.text = getString(
                R.string.PictureCleanup_Cleanup,
                String.format(Locale.ENGLISH, "%.1f", size.value) + size.unit
            )
            setCleanButtonEnabled(true)
        }


        if (allChecked) {
            selectAll = false
            titleBar.setPageRightBtn(this@SolraFenImageListSortAct, -1, R.string.Cancel)
        }

        if (noneChecked) {
            selectAll = true
            titleBar.setPageRightBtn(this@SolraFenImageListSortAct, -1, R.string.Picturecleaning_Recycle_Selectall)
        }


    }

    /**
     * datas becomes empty only when every group has lost all of its images.
     */
    private fun updateEmptyView() {
        if (datas.size == 0) {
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
     * adShown is set when the result ad is requested after a successful deletion.
     */
    private fun showResultAd() {
        adShown = true
        showInsertAd("PicClean_Result_Insert", this)
    }


    /**
     * Same sequence as the viewer-result path: rebuild datas, recreate the decoration from the new
     * column positions, then redraw.
     */
    fun refreshGallery() {
        rebuildItems()
        refreshGridDecoration()
        galleryAdapter?.notifyDataSetChanged()
    }

    /**
     * The old decoration is removed before the new one is added, so offsets are not applied twice.
     */
    fun refreshGridDecoration() {
        val space = resources.getDimensionPixelOffset(R.dimen.grid_space_imageclean)
        if (gridDecoration != null) {
            rvGallery.removeItemDecoration(gridDecoration!!)
        }
        gridDecoration = ImageCleanGridDecoration(space, firstColumnIndexes, secondColumnIndexes)
        rvGallery.addItemDecoration(gridDecoration!!)
    }


    /**
     * Applies the pending action to every item, headers included, so group header checkmarks stay
     * consistent with their images.
     */
    override fun onPageRightBtnClick() {
        if (CommonUtil.isFastClick()) return
        if(selectAll) {
            datas.forEach {
                it.checked = true
            }
        }else {
            datas.forEach {
                it.checked = false
            }
        }


        galleryAdapter?.notifyDataSetChanged()
        refreshBottomBarState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 12 is the one used when opening SolraFenViewImgAct from an image cell. The
        // returned path is treated as deleted.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            val imagePath = data.getStringExtra(SolraFenViewImgAct.INTENT_RESULT_IMAGE_PATH)
            deletedPaths.add(imagePath)

            // 删除后不换页，在此重新组装图片数据
            rebuildItems()
            refreshGridDecoration()
            galleryAdapter?.notifyDataSetChanged()
            refreshBottomBarState()
            updateEmptyView()
        }
    }

    /**
     * Returns the deleted paths and the summed delete size before the activity closes.
     */
    override fun onBackPressed () {
        val intent = Intent()
        intent.putExtra(
            "intent_result_image_path",
            deletedPaths
        )
        intent.putExtra("intent_result_image_delete_size", deleteSize)
        setResult(RESULT_OK, intent)
        super.onBackPressed()

    }



    override fun onPause() {
        super.onPause()
    }

    private fun setCleanButtonEnabled(enable: Boolean) {
        if (enable) {
            btnClean.setBackground(ContextCompat.getDrawable(this@SolraFenImageListSortAct,
                R.drawable.bg_button_clean))
            btnClean.setEnabled(true)
        } else {
            btnClean.setBackground(
                ContextCompat.getDrawable(
                    this@SolraFenImageListSortAct,
                    R.drawable.bg_button_clean_disable
                )
            )
            btnClean.setEnabled(false)
        }
    }


    /**
     * Keeps a group header's checkmark in step after one image is toggled. Unchecking an image
     * clears the header; checking one sets the header only if every image in the group is now
     * checked. Returns the header position, or 0 when the position belongs to no group.
     */
    private fun toggleGroupSelection(adapterPosition: Int, checked: Boolean): Int {
        val groupIndexEntry =  groupIndexes.entries.firstOrNull() {
            it.value.contains(adapterPosition)
        }
        if (groupIndexEntry != null) {
            val groupTime = datas[groupIndexEntry.key] as GalleryTime
            if (groupTime.checked && !checked) {
                groupTime.checked = false
            } else if (!groupTime.checked && checked) {
                var anotherCheckAll = true
                for (i in groupIndexEntry.value) {
                    val image = datas[i]
                    if (image is GalleryImage) {
                        if (!image.checked) {
                            anotherCheckAll = false
                            break
                        }
                    }

                }
                if (anotherCheckAll) {
                    groupTime.checked = true
                }
            }
            return groupIndexEntry.key
        } else{
            return 0
        }
    }

    /**
     * adapterPosition must be a header position (a key of groupIndexes); any other position is
     * ignored.
     */
    private fun setGroupItemsChecked(adapterPosition: Int, checked: Boolean) {
        val timeList = groupIndexes[adapterPosition]
        if(timeList != null) {
            for (i in timeList) {
                val image = datas[i] as GalleryImage
                image.checked = checked
            }
        }

    }

    /**
     * Shared checked flag for headers and images, read by selection, totals and bulk toggles.
     */
    private abstract class ChooseBase : MultiItemEntity {
        var checked = false
    }

    private inner class GalleryImage : ChooseBase() {
        var path: String? = null

        public override fun getItemType(): Int {
            return imageType
        }
    }

    private inner class GalleryTime : ChooseBase() {
        var title: String? = null

        public override fun getItemType(): Int {
            return timeType
        }
    }

    private inner class GalleryAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {


        /**
         * Maps each item type to its layout; the types must match what GalleryImage and
         * GalleryTime return.
         */
        init {
            addItemType(timeType, R.layout.item_dim_time)
            addItemType(imageType, R.layout.item_dim_picture)
        }
        override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
            if (item?.getItemType() == timeType) {
                val galleryTime:GalleryTime = item as GalleryTime
                holder?.setText(R.id.tv_title_time,galleryTime.title)
               val ivSelect: ImageView? = holder?.getView(R.id.iv_select)
                if (galleryTime.checked) {
                    ivSelect?.setImageResource(R.drawable.ic_choose)
                } else {
                    ivSelect?.setImageResource(R.drawable.ic_un_choose)
                }

                // A header tap flips the header and copies its new state to every image in the
                // group, then redraws everything.
                ivSelect?.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        galleryTime.checked = !galleryTime.checked

                        setGroupItemsChecked(holder!!.adapterPosition, galleryTime.checked)
                        this@GalleryAdapter.notifyDataSetChanged()
                        refreshBottomBarState()
                    }
                })
            } else if (item != null ) {
                if(item.getItemType() == imageType) {

                    val image = item as GalleryImage
                    val ivSelect: ImageView? = holder?.getView(R.id.iv_select)
                    if (image.checked) {
                        ivSelect?.setImageResource(R.drawable.ic_choose)
                    } else {
                        ivSelect?.setImageResource(R.drawable.ic_un_choose_gray)
                    }

                    // An image tap flips only that image, then redraws the image cell and the
                    // header position returned by toggleGroupSelection.
                    ivSelect?.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            image.checked = !image.checked
                            val groupIndex =
                                toggleGroupSelection(holder!!.adapterPosition, image.checked)
                            refreshBottomBarState()
                            this@GalleryAdapter.notifyItemChanged(groupIndex)
                            this@GalleryAdapter.notifyItemChanged(holder.adapterPosition)
                        }
                    })

                    val ivContent = holder?.getView<ImageView>(R.id.iv_content)
                    GlideUtils.loadImage(image.path, ivContent)
                    // A tap on the cell outside the checkbox opens the full-screen viewer for this
                    // path. A deletion made there comes back through onActivityResult with request
                    // code 12.
                    holder?.itemView?.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            val intent = Intent(
                                this@SolraFenImageListSortAct,
                                SolraFenViewImgAct::class.java
                            )
                            intent.putExtra(SolraFenViewImgAct.INTENT_PATH_IMAGE_PATH, image.path)
                            intent.putExtra(SolraFenViewImgAct.INTENT_PARAM_MODE, 0)
                            intent.putExtra(
                                SolraFenViewImgAct.INTENT_PARAM_FILEMODE,
                                fileMode
                            )
                            startActivityForResult(intent, 12)
                        }
                    })
                }
            }
        }

    }


}
