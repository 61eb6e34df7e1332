/*
 * Collects a feedback message, a required email and up to three photos, and sends them through the
 * top-level submitFeedback function with this activity as its listener. Photos come from TakePhoto
 * and arrive in takeSuccess, which keeps two lists in step: photoFiles holds the files to upload,
 * and uploadItems holds the grid rows, which are images plus a trailing add tile while there are
 * fewer than three. ImageAdapter draws uploadItems and deletes from both lists. The submit
 * callbacks switch the button between a loading state and its normal state, and pressing back
 * after typing asks for confirmation first.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.setting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.android.skyunion.baseui.BaseActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jph.takephoto.app.TakePhoto
import com.jph.takephoto.app.TakePhotoImpl
import com.jph.takephoto.model.InvokeParam
import com.jph.takephoto.model.TContextWrap
import com.jph.takephoto.model.TResult
import com.jph.takephoto.permission.InvokeListener
import com.jph.takephoto.permission.PermissionManager
import com.jph.takephoto.permission.TakePhotoInvocationHandler
import com.phonecooler.junk.DisplayUtil
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.browser.SolraFenBrowser
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.CommonDialog
import com.solrafen.cleanfree.ramclean.freeram.boosterram.view.recylerview.GridItemDecoration
import com.solrafen.cleanfree.ramclean.freeram.util.OnFeedbackListener
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.submitFeedback
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.NetworkUtils
import com.skyunion.android.base.utils.PermissionsHelper
import com.skyunion.android.base.utils.RegexUtils
import com.skyunion.android.base.utils.TakePhotoHelper
import com.android.skyunion.language.LocalManageUtil
import kotlinx.android.synthetic.main.activity_feedback.*
import java.io.File

/**
 * 功能描述：反馈页面
 *
 */
class SolraFenFeedbackAct : BaseActivity(), InvokeListener, TakePhoto.TakeResultListener,
    OnFeedbackListener {
    private var gridSpacing: Int = 0
    private var imageAdapter: ImageAdapter? = null
    private var dialog: CommonDialog? = null
    /**
     * Index of the grid cell last tapped; takeSuccess uses it to decide whether the picked photo
     * replaces an image or fills the add tile.
     */
    private var selectedPosition = 0
    private var takePhoto: TakePhoto? = null
    private val maxPhotoCount = 3
    /**
     * Grid rows backing ImageAdapter; index i matches photoFiles[i] for every image, and an add
     * tile, when present, is last.
     */
    private val uploadItems = ArrayList<UploadItem>()
    /**
     * Files sent with the feedback, in grid order; never longer than maxPhotoCount.
     */
    private var photoFiles = ArrayList<File>()
    override fun takeCancel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {
        // TakePhotoImpl is bound through the invocation handler with this activity as both context
        // and result listener, so picks report to takeSuccess, and invoke is the InvokeListener
        // for permission checks.
        takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        // The grid starts with a lone add tile and no photos.
        uploadItems.add(AddItem())
        refreshPhotoList()
    }

    override fun initListener() {
        etContent?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the live character count; onBackPressed reads this text to tell whether
                // anything was typed.
                tvQuestionNum.text = "$s".length.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        imageAdapter?.setOnItemClickListener { adapter, view, position ->
            if (CommonUtil.isFastClick()) {
                return@setOnItemClickListener
            }
            // Records the tapped cell before picking, since the pick result arrives later in
            // takeSuccess.
            selectedPosition = position
            if (hasStoragePermission()) {
                // Picking needs both storage permissions; without them it requests them and does
                // not open the picker.
                TakePhotoHelper.getInstance().selectPhoto(takePhoto, 0)
            } else {
                requestPermission()
            }
        }
        etContent?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v?.isSelected = hasFocus
        }
        etEmailInput?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            v?.isSelected = hasFocus
        }
        btnCommit?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("Sidebar_Feedback_Summit_Click")
            submitFeedback()
        }
        rl_help?.setOnClickListener {
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            SolraFenBrowser.start(
                this, getString(R.string.Feedback_content1),
                buildHelpUrl()
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        gridSpacing = resources.getDimensionPixelOffset(R.dimen.space_feedback_grid)
        initTitleBar()
        titleBar?.setSubPageTitle(R.string.Sidebar_Feedback)
        imageAdapter = ImageAdapter(this, uploadItems)
        val layoutManager = GridLayoutManager(this, 3)
        rvImage?.layoutManager = layoutManager
        rvImage?.adapter = imageAdapter
        rvImage?.addItemDecoration(
            GridItemDecoration(
                gridSpacing,
                3
            )
        )
        rvImage?.let {
            val params = it.layoutParams
            var width = params.width
            var height =
                (DisplayUtil.getScreenWidth() - gridSpacing * 4 - DisplayUtil.dp2px(36f)) / 3
            // The width is kept from the existing params; only the height is replaced.
            var layoutParams = LinearLayout.LayoutParams(width, height)
            it.layoutParams = layoutParams
        }
        setupViews()
    }

    /**
     * 验证 数据
     */
    private fun submitFeedback() {
        // Content is not validated, so feedback can be sent with an empty message.
        val content = etContent?.text?.toString()?.trim()
        val email = etEmailInput?.text?.toString()?.trim()
        if (TextUtils.isEmpty(email)) {
            tvEmailErrorTip?.visibility = View.VISIBLE
            tvEmailErrorTip?.text = getString(R.string.Sidebar_Feedback_UserEmailNone)
            return
        } else if (!RegexUtils.isEmail(email)) {
            tvEmailErrorTip?.visibility = View.VISIBLE
            tvEmailErrorTip?.text = getString(R.string.Sidebar_Feedback_UserEmailWrong)
            return
        }
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift once the
        // email passes.
        tvEmailErrorTip?.visibility = View.INVISIBLE

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(R.string.network_error)
            return
        }

        // Calls the imported top-level function, not this method; it reports back through
        // onFeedbackSubmitting, onFeedbackSuccess and onFeedbackFailed.
        submitFeedback(this, content, email, "Feedback", null, photoFiles, this)
    }

    private fun buildHelpUrl(): String {
        val application = BaseApp.getInstance()
        val currentLanguage =
            LocalManageUtil.getLanguage(application.context)
        // The current language code is the path under the base address.
        return "https://www.google.com/" + currentLanguage
    }

    private fun refreshPhotoList() {
        imageAdapter?.notifyDataSetChanged()
        tvPhotoNum?.text = photoFiles.size.toString()
    }

    override fun onFeedbackSuccess() {
        ToastUtils.showFeedbackSuccess(this)
        // Waits one second before closing so the success toast can be seen.
        BaseApp.postDelayed(Runnable {
            finish()
        }, 1000)
        L.log("反馈成功")
    }

    private fun showCommitLoading() {
        btnCommit?.background = (ContextCompat.getDrawable(this, R.drawable.bg_button_loading))
        btnCommit?.text = getString(R.string.commit_loading)
        btnCommit?.setTextColor(ContextCompat.getColor(this, R.color.t2))
        // Makes the button unclickable while the request runs, so repeated taps cannot resubmit;
        // resetCommitButton restores it on failure.
        btnCommit?.isClickable = false
    }

    private fun resetCommitButton() {
        btnCommit?.background = (ContextCompat.getDrawable(this, R.drawable.bg_button_clean))
        btnCommit?.text = getString(R.string.Sidebar_Feedback_Submit)
        btnCommit?.setTextColor(ContextCompat.getColor(this, R.color.white))
        btnCommit?.isClickable = true
    }

    override fun onFeedbackSubmitting() {
        showCommitLoading()
    }

    override fun onFeedbackFailed() {
        L.logWithTag(TAG, "反馈失败")
        resetCommitButton()
        ToastUtils.showFeedbackFailed(this)
    }

    private fun hasStoragePermission(): Boolean {
        return PermissionsHelper.hasPermissions(
            this,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
    }

    private fun requestPermission() {
        L.log("请求权限权限")
        PermissionsHelper.requestPermissions(
            this, this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    private fun setupViews() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // TakePhoto gets the picker result first so it can call takeSuccess or takeFail; its
            // exceptions are printed and swallowed, so super still runs.
            takePhoto?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // A count of "0" means nothing was typed, so the screen closes without asking.
        if (tvQuestionNum?.text == "0") {
            super.onBackPressed()
        } else {
            // The dialog is built once and reused on later back presses.
            if (dialog == null) {
                dialog =
                    CommonDialog()
                dialog?.setContent(R.string.Sidebar_Feedback_BackContent)?.setOnBtnCallBack(object :
                    CommonDialog.OnBtnCallBack {
                    override fun onCancel(integer: Int?) {

                    }

                    override fun onConfirm(integer: Int?) {
                        finish()
                    }
                })
            }
            // Skips showing the dialog while the activity is closing.
            if (!isFinishing) {
                dialog?.show(supportFragmentManager, TAG)
            }
        }

    }

    override fun releaseResources() {
    }

    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        // Asks TakePhoto's PermissionManager whether the invoked method's permissions are granted
        // and hands that type back to the handler; invokeParam must not be null.
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
        }
        return type
    }

    override fun takeSuccess(result: TResult?) {
        val image = result!!.image
        val path = image.compressPath
        if (!TextUtils.isEmpty(path)) {
            val file = File(path)
            // True when the tapped cell holds an image: the new file replaces it in place in both
            // lists.
            if (photoFiles.size > selectedPosition) {
                photoFiles.removeAt(selectedPosition)
                photoFiles.add(selectedPosition, file)
                uploadItems.removeAt(selectedPosition)
                uploadItems.add(selectedPosition, ImageItem(path))
            } else {
                // Otherwise the add tile, at index photoFiles.size, was tapped: the file is
                // appended, the tile is removed and the image takes its place at the end.
                photoFiles.add(file)
                uploadItems.removeAt(selectedPosition)
                uploadItems.add(ImageItem(path))
            }
            // Re-adds the add tile only when it was taken (the grid holds images only) and the grid
            // is below maxPhotoCount, so a full grid holds three images and no add tile, and a
            // replaced image keeps the one tile. With 2 images plus the add tile, picking a third
            // gives size 3 and no tile is added.
            if (uploadItems.size == photoFiles.size && uploadItems.size < maxPhotoCount) {
                uploadItems.add(AddItem())
            }
            refreshPhotoList()
        }

    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    inner class ImageAdapter(private val context: Context, data: List<UploadItem>) :
        BaseMultiItemQuickAdapter<UploadItem, BaseViewHolder>(data) {

        init {
            // Type 0 rows use the add-tile layout and get no binding in convert; tapping them goes
            // through the activity's item click listener.
            addItemType(0, R.layout.item_feedback_image_add)
            addItemType(1, R.layout.item_feedback_image)
        }

        override fun convert(helper: BaseViewHolder?, item: UploadItem?) {
            when (item?.itemType) {
                1 -> {
                    // Type 1 rows must be ImageItem for this cast to succeed.
                    val image = (item as ImageItem).path
                    GlideUtils.loadImage(context, image, helper!!.getView<ImageView>(R.id.imageview))
                    helper.setOnClickListener(R.id.iv_delete, View.OnClickListener {
                        // Removes the row from the adapter's list, which is the same uploadItems
                        // list the activity holds.
                        data?.removeAt(helper.adapterPosition)
                        if (helper.adapterPosition < photoFiles.size) {
                            photoFiles.removeAt(helper.adapterPosition)
                        }
                        // The add tile comes back only when a full grid of three images drops to
                        // two; when the grid was below three, the tile is already present.
                        if (photoFiles.size == (maxPhotoCount - 1)) {
                            data?.add(AddItem())
                        }
                        refreshPhotoList()
                    })
                }
            }
        }

    }
}
