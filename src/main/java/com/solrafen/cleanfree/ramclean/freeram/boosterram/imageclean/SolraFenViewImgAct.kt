/*
 * Shows one image full-screen and lets the user either move it into a trash folder (mode 0) or,
 * for an image already in the trash (mode 1), restore it to its original path or delete it for
 * good. The path and modes come in as intent extras read in initView, and loadData draws the image
 * from that path. Each completed action sets resultImagePath and operationType before finishing,
 * and the overridden finish returns them as an OK result only when resultImagePath is non-empty,
 * so leaving without acting returns no result. Stored preference flags decide whether a
 * confirmation dialog appears before each action.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.imageclean

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.skyunion.baseui.BaseActivity
import com.ralrobex.phonebooster.control.Monitor
import com.solrafen.cleanfree.ramclean.freeram.R
import com.solrafen.cleanfree.ramclean.freeram.boosterram.dialog.ImageCleanDeleteTipDialog
import com.solrafen.cleanfree.ramclean.freeram.constants.FileConstants
import com.solrafen.cleanfree.ramclean.freeram.util.CleanUtils
import com.solrafen.cleanfree.ramclean.freeram.util.ToastUtils
import com.solrafen.cleanfree.ramclean.freeram.util.showInsertAd
import com.skyunion.android.base.utils.FileUtils
import com.skyunion.android.base.utils.GlideUtils
import com.skyunion.android.base.utils.SPHelper
import com.skyunion.android.base.utils.TimeUtil
import kotlinx.android.synthetic.main.activity_view_image.*
import java.io.File

class SolraFenViewImgAct : BaseActivity() {
    /**
     * Only 0 and 1 get click listeners in initView; any other value leaves the buttons with their
     * layout defaults.
     */
    private var mode = 0
    /**
     * Used only as the prefix of the trash file name; restore ignores it and reads the part after
     * the colon.
     */
    private var fileMode = 0

    // 0=删除   1=删除   2=恢复
    private var operationType = 0
    private var imagePath: String = ""
    /**
     * Stays empty until an action completes, and finish relies on that emptiness to skip
     * setResult.
     */
    private var resultImagePath: String = ""

    companion object {
        const val INTENT_PATH_IMAGE_PATH = "intent_path_image_path"
        const val INTENT_PARAM_MODE = "intent_param_mode"
        const val INTENT_PARAM_FILEMODE = "intent_param_filemode"
        const val INTENT_RESULT_IMAGE_PATH = "INTENT_RESULT_IMAGE_PATH"
        const val OPERATION_TYPE = "OPERATION_TYPE"
    }

    override fun loadData() {
        GlideUtils.loadImage(imagePath, ivPic)
    }

    /**
     * Putting the result here means every exit path goes through one place, and a back press
     * without an action leaves the result unset.
     */
    override fun finish() {
        if (!TextUtils.isEmpty(resultImagePath)) {
            val intent = Intent()
            intent.putExtra(INTENT_RESULT_IMAGE_PATH, resultImagePath)
            intent.putExtra(OPERATION_TYPE, operationType)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    override fun getLayoutId(): Int {
        // The full-screen ad request runs each time the layout id is asked for, not in a lifecycle
        // callback of this class.
        Monitor.showFullAds(this, "view_image_act")
        return R.layout.activity_view_image
    }

    override fun initData() {

    }

    private fun showAd() {
        showInsertAd("place_view_image", this)
    }

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    override fun initView(bundle: Bundle?) {
        initTitleBar()
        // The !! throws if the caller left out the path extra, so every launcher must supply it.
        imagePath = intent.getStringExtra(INTENT_PATH_IMAGE_PATH)!!
        mode = intent.getIntExtra(INTENT_PARAM_MODE, 0)
        fileMode = intent.getIntExtra(INTENT_PARAM_FILEMODE, 0)
        if (mode == 0) {
            btnRecover.visibility = View.GONE
            btnDelete.text = getString(R.string.CleanUp)
            btnDelete.setOnClickListener {
                // With this flag set the image goes to trash at once, otherwise the dialog asks
                // first; the two branches do the same copy-then-delete steps.
                if (SPHelper.getInstance().getBoolean("image_move_to_trash_donot_disturb", false)) {
                    try {
                        // The trash copy is named fileMode, then ":", then the encoded absolute
                        // path, so the restore in mode 1 can rebuild where the file came from.
                        // Without that copy the image is kept and nothing is reported.
                        if (!FileUtils.copyFile(
                            File(imagePath),
                            File(
                                FileConstants.instance.trashPath() +
                                        File.separator +
                                        fileMode.toString() + ":" + CleanUtils.encodePath(File(imagePath).absolutePath)
                            )
                        )) return@setOnClickListener

                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@setOnClickListener
                    }
                    // Reached only after copyFile returned true, so the original is removed only
                    // once a trash copy exists.
                    FileUtils.deleteFile(imagePath)
                    ToastUtils.show(getString(R.string.Picturecleaning_Recycle_deletesuccess, 1))
                    // operationType 0 tells the caller the image left its list by moving to trash.
                    resultImagePath = imagePath
                    operationType = 0
                    finish()
                } else {
                    val dialog = ImageCleanDeleteTipDialog()
                    dialog.setMode(1)
                    dialog.setConfirmCallback {
                        //立即删除
                        try {
                            if (!FileUtils.copyFile(
                                File(imagePath),
                                File(
                                    FileConstants.instance.trashPath() +
                                            File.separator +
                                            fileMode.toString() + ":" + CleanUtils.encodePath(File(imagePath).absolutePath)
                                )
                            )) return@setConfirmCallback

                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@setConfirmCallback
                        }
                        FileUtils.deleteFile(imagePath)
                        ToastUtils.show(getString(R.string.Picturecleaning_Recycle_deletesuccess, 1))
                        resultImagePath = imagePath
                        operationType = 0
                        finish()
                        // Only the dialog path requests the interstitial, and it does so after
                        // finish has already been called.
                        showAd()
                    }
                    // Skips showing the dialog fragment on an activity that is already closing.
                    if (!isFinishing) dialog.show(supportFragmentManager)
                }
            }
        } else if (mode == 1) {
            btnRecover.visibility = View.VISIBLE
            btnDelete.text = getString(R.string.WhatsAppCleaning_Time_Delete)
            btnRecover.setOnClickListener {
                try {
                    val name = File(imagePath).name
                    // For a name like "0:abc" the split gives ["0", "abc"] and only "abc" is
                    // decoded; a name with no colon throws IndexOutOfBounds, which the catch turns
                    // into a silent return.
                    val restorePath = CleanUtils.decodePath(name.split(":")[1])
                    // A failed restore keeps the trash copy and reports nothing.
                    if (!FileUtils.copyFile(File(imagePath), File(restorePath))) return@setOnClickListener
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@setOnClickListener
                }
                // The trash copy is removed only after the copy back to the original path
                // succeeded.
                FileUtils.deleteFile(imagePath)
                resultImagePath = imagePath
                operationType = 2
                finish()
                // The toast is shown after finish, which still works because a toast does not need
                // the activity to stay open.
                ToastUtils.show(getString(R.string.Picturecleaning_Recycle_restoresuccess, 1))
            }
            btnDelete.setOnClickListener {
                // This flag uses a different key from the one in mode 0, so each confirmation can
                // be turned off on its own.
                if (SPHelper.getInstance()
                        .getBoolean("image_clean_donot_disturb", false)
                ) {
                    // Permanent delete with no copy kept, reported to the caller as operationType
                    // 1.
                    FileUtils.deleteFile(imagePath)
                    ToastUtils.show(getString(R.string.Picturecleaning_Recycle_deletesuccess, 1))
                    resultImagePath = imagePath
                    operationType = 1
                    finish()
                } else {
                    val dialog = ImageCleanDeleteTipDialog()
                    dialog.setMode(0)
                    dialog.setConfirmCallback {
                        FileUtils.deleteFile(imagePath)
                        ToastUtils.show(getString(R.string.Picturecleaning_Recycle_deletesuccess, 1))
                        resultImagePath = imagePath
                        operationType = 1
                        finish()
                    }
                    if (!isFinishing) dialog.show(supportFragmentManager)
                }
            }
        }
        // File.lastModified returns 0 for a missing file, so the title then shows the date for
        // time zero.
        titleBar.setSubPageTitle(TimeUtil.formatDate(File(imagePath).lastModified()))
    }

    override fun initListener() {

    }
}
