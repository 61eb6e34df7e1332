/*
 * Lets the user pick a gallery photo, crop it to the screen's usable proportions, and turn it into
 * a custom splash image alongside a swipeable list of preset themes. Setup runs in initView and
 * then initData, which prepares the list, the preview layout and the crop aspect values. The flow
 * then runs through activity results: the pick result leads to cropImage, and a successful crop
 * leads to showSplashPreview. That step renders the preview layout and hands off to
 * CleanCustomShareAct. The scroll listener keeps currentPosition current so the crop result can
 * record which theme was on screen.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.custom

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.skyunion.baseui.BaseActivity
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.util.SplashCustomUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.coustom.discretescrollview.DSVOrientation
import com.skyunion.android.base.coustom.discretescrollview.DiscreteScrollView
import com.skyunion.android.base.coustom.discretescrollview.transform.ScaleTransformer
import com.skyunion.android.base.coustom.view.adapter.BaseHolder
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter
import com.skyunion.android.base.utils.CommonUtil
import com.skyunion.android.base.utils.FileUtils
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.L
import com.skyunion.android.base.utils.SPHelper
import java.io.File

class CleanCustomSelectAct : BaseActivity(), DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
    /**
     * Screen width, and screen height minus the two scIconBg bars; both are filled after the first
     * layout pass in initData.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Crop aspect ratio sent to the crop activity; stays 0 until the posted layout callback runs.
     */
    private var imageAspectX = 0
    private var imageAspectY = 0
    /**
     * Index of the theme centred in the list, written by onItemChanged and saved when a crop
     * succeeds.
     */
    private var currentPosition = 0
    private var adapter: SplashCustomSelectAdapter? = null
    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Destination the crop activity writes to; replaced by loadSavedUri before any crop can start.
     */
    private var outputUri = Uri.parse("")

    /**
     * Sends an ACTION_PICK intent for images and passes requestType through, so onActivityResult
     * can route the result.
     */
    private fun startImagePick(requestType: Int) {
        val photoPickerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ) //打开相册
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // Checks that some app can handle the intent first; otherwise startActivityForResult would
        // throw, so a toast is shown instead.
        if (photoPickerIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(photoPickerIntent, requestType)
        } else {
            ToastUtils.show(R.string.SafeScanner_NoApp_Avaliable_txt)
        }
    }

    override fun initData() {
        // 加载一开始设置的
        loadSavedUri()

        // 获取手机的长宽，根据长宽来设置图片的比例尺寸
        mDecorView?.post {
            // The posted block may run after the activity starts finishing, when its views are no
            // longer worth measuring.
            if (isFinishing) {
                return@post
            }
            imageWidth = windowManager.defaultDisplay.width
            // Posting delays this until the views are measured; before layout, measuredHeight
            // would be 0.
            imageHeight =
                windowManager.defaultDisplay.height - findCachedView(R.id.scIconBg)!!.measuredHeight - findCachedView(
                    R.id.scIconBg2
                )!!.measuredHeight
            // Example: width 1080, height 1920 − 200 − 300 = 1420 gives ratio ≈ 1.315, so aspectX
            // 20 and aspectY (26.3).toInt() = 26.
            val ratio = imageHeight * 1.0f / imageWidth
            imageAspectX = 20
            imageAspectY = (imageAspectX * ratio).toInt()
            L.log("图片路径  imageWidth:" + imageWidth + ", imageHeight:" + imageHeight + ", 比例:" + ratio +
                    ", imageAspectX:" + imageAspectX + ", imageAspectY:" + imageAspectY
            )
        }
        SplashCustomUtils.initThemes()
        // The adapter is created in initView, which runs before this, so the theme list has a
        // target.
        adapter?.addAll(SplashCustomUtils.getThemeList())
    }

    override fun initListener() {
        (findCachedView(R.id.btnSelect) as Button?)?.setOnClickListener {
            // Ignores rapid repeat taps so two pickers are not opened.
            if (CommonUtil.isFastClick()) {
                return@setOnClickListener
            }
            trackEvent("VIPSplash_PickPhoto_Show")
            startImagePick(CODE_PIC_REQUEST)
        }
    }

    fun loadSavedUri() {
        outputUri = SplashCustomUtils.getOutputUri()
    }

    /**
     * Routes the results of the three request codes: pick or camera results go to cropping, and a
     * crop result goes to the preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        L.log("onActivityResult- requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // A missing intent or data URI ends here silently, with no crop and no message.
                CODE_PIC_REQUEST, CODE_CAMERA_REQUEST -> {
                    var imageUri: Uri? = null
                    if (data != null) {
                        imageUri = data.data
                        if (imageUri != null) {
                            cropImage(imageUri)
                        }
                    }
                    return
                }
                // The crop has already written to outputUri, so the stored theme index and preview
                // both use that file.
                CODE_RESULT_REQUEST -> {
                    SplashCustomUtils.setSelectedTheme(currentPosition)
                    showSplashPreview(outputUri)
                }
                else -> {
                }
            }
        } else if (requestCode == CODE_RESULT_REQUEST) {
            // Only a failed or cancelled crop shows the failure toast; a cancelled pick does
            // nothing.
            ToastUtils.show(R.string.VipIcon_Setup_Fail_txt)
        }
        L.log("resultCode:" + resultCode)
    }

    /**
     * Shows the cropped image in the preview layout, then captures that layout as the splash
     * image.
     */
    private fun showSplashPreview(uri: Uri?) {
        showLoading()
        (findCachedView(R.id.ivScUser) as ImageView).setImageURI(uri)
        // The 300 ms delay gives setImageURI time to draw before createSplashImage reads the
        // layout.
        mDecorView.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            SplashCustomUtils.createSplashImage(this, findCachedView(R.id.layoutSc) as ConstraintLayout, object : SplashCustomUtils.CallBack {

                // Runs only after the splash image exists, so the flags saved below mark a
                // finished custom splash.
                override fun onComplete() {
                    if (isFinishing) {
                        return
                    }
                    hideLoading()
                    SPHelper.getInstance().putBoolean("open_splash_custom_img", true)
                    SPHelper.getInstance().putBoolean("show_splash_custom_guide", false)
                    CleanCustomShareAct.start(this@CleanCustomSelectAct, uri)
                    // This activity finishes once the share screen starts, so Back from there does
                    // not return here.
                    finish()
                }
            })
        }, 300)
    }

    /**
     * Sets up the horizontal scroll list with a scale effect and registers this activity for
     * item-change callbacks. It also gives SplashCustomUtils the decor view and the preview
     * layout.
     */
    override fun initView(
        savedInstanceState: Bundle?
    ) {
        super.initView(savedInstanceState)
        setStatusBarBackground(R.drawable.bg_tab_vip)
        titleBar.setBackground(R.drawable.bg_tab_vip)
        titleBar.setSubPageTitle(R.string.SplashCustomize_Title)
        trackEvent("VIPSplash_Theme_Show")
        // 2. 设置Adapter, 和数据源绑定
        (findCachedView(R.id.localThemeList) as DiscreteScrollView).setOffscreenItems(30)
        (findCachedView(R.id.localThemeList) as DiscreteScrollView).setOrientation(DSVOrientation.HORIZONTAL)

        // 3.滚动的监听
        (findCachedView(R.id.localThemeList) as DiscreteScrollView).addOnItemChangedListener(this)
        adapter =
            SplashCustomSelectAdapter()
        (findCachedView(R.id.localThemeList) as DiscreteScrollView).setAdapter(adapter)
        (findCachedView(R.id.localThemeList) as DiscreteScrollView).setItemTransitionTimeMillis(300)
        (findCachedView(R.id.localThemeList) as DiscreteScrollView).setSlideOnFlingThreshold(1000)

        //缩放效果
        (findCachedView(R.id.localThemeList) as DiscreteScrollView).setItemTransformer(
            (ScaleTransformer.Builder()).setMinScale(0.8f).build()
        )
        // preview view
        SplashCustomUtils.setDecorView(mDecorView)
        // This layout is the same one showSplashPreview later renders into the splash image.
        SplashCustomUtils.setPreviewLayout(findCachedView(R.id.layoutSc) as ConstraintLayout)
        // 按屏幕高度设置列表高度
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val height = wm.defaultDisplay.height
        // The list takes 28/50 of the screen height; for example, 2400 px gives 2400 / 50 × 28 =
        // 1344 px.
        val offsetValue = (height / 50f * 28).toInt()
        val layoutParams = findCachedView(R.id.localThemeList)!!.layoutParams
        layoutParams.height = offsetValue
        findCachedView(R.id.localThemeList)!!.layoutParams = layoutParams
    }

    /**
     * Starts the system crop action on the chosen image and asks it to save the result to
     * outputUri.
     */
    fun cropImage(imageUri: Uri?) {
        var imageUri = imageUri
        if (imageUri.toString().indexOf("content%3A%2F%2F") != -1) {
            val path = FileUtils.getPathFromUri(this, imageUri, "")
            // Each pick overwrites the same copy file.
            val copyPath = BaseApp.getInstance().context.filesDir.absolutePath + "/images/default_image.jpg"
            FileUtils.copyFile(File(path), File(copyPath))
            val copyFile = File(copyPath)
            val originFile = File(path)
            // A size mismatch means the copy did not complete, so the crop is abandoned with a
            // toast.
            if (originFile.length() != copyFile.length()) {
                ToastUtils.show(R.string.SafeScanner_NoApp_Avaliable_txt)
                return
            }
            L.log("剪辑前: path:" + path + ", 拷贝路径:" + copyPath)
            imageUri = SplashCustomUtils.getUriFromPath(copyPath)
            L.log(
                "剪辑前: 重新生成清理的uri:" + SplashCustomUtils.getUriFromPath(copyPath) + " 转换前的路径:" + copyPath +
                        ", 转换后:" + imageUri
            )
        }
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(imageUri, "image/*")
        intent.putExtra("crop", "true")
        // These values come from the layout callback in initData; the crop matches the screen's
        // free area.
        intent.putExtra("aspectX", imageAspectX)
        intent.putExtra("aspectY", imageAspectY)
        intent.putExtra("scale", true)
        // With return-data off, the cropped bitmap is not returned in the result intent; it is
        // written to the EXTRA_OUTPUT URI instead.
        intent.putExtra("return-data", false)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            outputUri
        )
        L.log("剪辑开始 输出Uri:" + outputUri + "   选择的源Uri:" + imageUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        // CODE_RESULT_REQUEST routes the crop outcome to the preview or failure branch in
        // onActivityResult.
        startActivityForResult(intent, CODE_RESULT_REQUEST)
        trackEvent("VIPSplash_Cut_Show")
    }

    /**
     * Inner class, so it can reach the activity's scope; each item is an image path or URL loaded
     * into ivItem.
     */
    inner class SplashCustomSelectAdapter :
        BaseRecyclerAdapter<String?, BaseHolder<String?>>() {
        override fun onCreateHolder(
            parent: ViewGroup?,
            viewType: Int
        ): BaseHolder<String?> {
            return object : BaseHolder<String?>(
                parent!!.context,
                R.layout.item_splash_select
            ) {
                override fun bindData(
                    item: String?
                ) {
                }

                override fun getLayoutId(): Int {
                    return R.layout.item_splash_select
                }
            }
        }

        override fun onBindHolder(
            holder: BaseHolder<String?>?,
            item: String?,
            position: Int
        ) {
            holder!!.bindData(item)
            val ivItem = holder.findView(R.id.ivItem) as ImageView
            // The image is resized before Glide loads into it, so the picture fits the adjusted
            // bounds.
            SplashCustomUtils.adjustImageSize(ivItem)
            GlideUtils.loadImage(
                item, ivItem
            )
        }
    }

    /**
     * Called by DiscreteScrollView whenever the centred item changes.
     */
    override fun onItemChanged(
        holder: RecyclerView.ViewHolder?,
        position: Int
    ) {
        currentPosition = position
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_custom_select
    }

    override fun initExtras() {
    }

    /**
     * Looks a view up once and reuses it. A null result is also stored, but it is looked up again
     * on every call because the null check repeats the search.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = this.findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Request codes that onActivityResult uses to tell picker, camera and crop results apart.
     */
    companion object {
        protected const val CODE_CAMERA_REQUEST = 13
        protected const val CODE_RESULT_REQUEST = 14
        protected const val CODE_PIC_REQUEST = 12
    }
}
