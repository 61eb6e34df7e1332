/*
 * Builds and stores a custom splash picture. The crop screen writes the user's photo to crop.jpg.
 * createSplashImage then draws the preview layout and the selected theme frame into a bitmap and
 * writes splash.jpg, which the splash screen reads. Both files live in one private folder and are
 * handed to other apps as FileProvider content Uris. themeList is shared state that stays empty
 * until initThemes fills it, and the position stored in SPHelper indexes into it, so initThemes
 * must run before createSplashImage or no frame is drawn.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.SPHelper
import java.io.File
import java.io.FileOutputStream

/**
 * The VIP custom splash: the user's cropped photo with a chosen theme frame drawn over it, kept
 * as one picture that the splash screen shows.
 */
object SplashCustomUtils {
    private const val THEME_DIR = "splash_theme"
    private const val KEY_THEME = "splash_custom_theme"
    private val themeList = ArrayList<String?>()
    private var decorView: View? = null
    private var previewLayout: ConstraintLayout? = null
    private var previewImage: ImageView? = null

    interface CallBack {
        fun onComplete()
    }

    /**
     * mkdirs runs on every call, so the folder exists before any file in it is written; it does
     * nothing when the folder is already there.
     */
    private fun dir(): File = File(BaseApp.getInstance().context.filesDir, "splash_custom").apply { mkdirs() }

    /** The user's photo as the crop screen writes it. */
    private fun cropFile(): File = File(dir(), "crop.jpg")

    /** The rendered splash picture. */
    private fun splashFile(): File = File(dir(), "splash.jpg")

    fun getCustomImgPath(): String = splashFile().absolutePath

    fun hasCustomImage(): Boolean = splashFile().exists()

    /** The rendered splash picture, or null while there is none. */
    fun getCustomImage(): String? = if (hasCustomImage()) getCustomImgPath() else null

    fun getUriFromPath(path: String): Uri {
        val context = BaseApp.getInstance().context
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
    }

    /** Where the crop screen writes the user's photo. */
    fun getOutputUri(): Uri = getUriFromPath(cropFile().absolutePath)

    /**
     * Returns null while no splash picture exists, and SystemShareUtil's share treats null as
     * nothing to share.
     */
    fun getShareUri(): Uri? = if (hasCustomImage()) getUriFromPath(getCustomImgPath()) else null

    /** Turns the custom splash off: its pictures are deleted. */
    fun closeSplashCustom() {
        splashFile().delete()
        cropFile().delete()
    }

    /** The theme frames shipped in the assets, as image sources. */
    fun initThemes() {
        themeList.clear()
        BaseApp.getInstance().context.assets.list(THEME_DIR)?.sorted()?.forEach {
            themeList.add("file:///android_asset/$THEME_DIR/$it")
        }
    }

    fun getThemeList(): List<String?> = themeList

    fun setSelectedTheme(position: Int) {
        // Only the position is stored, and it names a theme only within the list that initThemes
        // built.
        SPHelper.getInstance().putInt(KEY_THEME, position)
    }

    fun setDecorView(view: View) {
        decorView = view
    }

    fun setPreviewLayout(layout: ConstraintLayout?) {
        previewLayout = layout
    }

    fun layoutImage(image: ImageView?) {
        previewImage = image
    }

    /** A picture view that fills its box with the picture, cropping what is outside. */
    fun initImage(image: ImageView) {
        image.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /** A picture view that shows the whole picture at the screen's proportions. */
    fun adjustImageSize(image: ImageView) {
        image.adjustViewBounds = true
        image.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /** The demo: the preview fades in over the sample picture, then the callback runs. */
    fun showDemo(activity: Activity, layout: ConstraintLayout, callBack: CallBack) {
        layout.alpha = 0f
        // Fades in from fully transparent over 1000 ms; the callback runs when the animation ends.
        layout.animate().alpha(1f).setDuration(1000).withEndAction { callBack.onComplete() }.start()
    }

    /**
     * Draws the preview layout (the user's photo) with the selected theme frame over it and saves
     * it as the splash picture; the callback runs on the main thread when it is saved.
     */
    fun createSplashImage(activity: Activity, layout: ConstraintLayout, callBack: CallBack) {
        var width = layout.width
        var height = layout.height
        // A layout that has not been laid out has zero size. It is then measured and laid out at
        // the root view's size, taken from the view given to setDecorView or else the window's
        // decor view. The size is at least 1x1, so createBitmap never receives a zero size.
        if (width == 0 || height == 0) {
            val root = decorView ?: activity.window.decorView
            width = root.width.coerceAtLeast(1)
            height = root.height.coerceAtLeast(1)
            layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        layout.draw(canvas)
        // getOrNull turns a stored position past the end of the list, or any position while
        // themeList is empty, into no frame instead of an exception.
        val theme = themeList.getOrNull(SPHelper.getInstance().getInt(KEY_THEME, 0))
        if (theme != null) {
            // Stripping the prefix leaves a path relative to the assets root, which is what
            // assets.open expects. The frame is scaled over the whole bitmap, on top of the photo
            // drawn before it. A stream that does not decode gives null and is skipped.
            activity.assets.open(theme.removePrefix("file:///android_asset/")).use { BitmapFactory.decodeStream(it) }
                ?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), null) }
        }
        // Overwrites any earlier splash.jpg at JPEG quality 90. This runs on the calling thread,
        // so the callback is posted to the UI thread afterwards.
        FileOutputStream(splashFile()).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.runOnUiThread { callBack.onComplete() }
    }
}
