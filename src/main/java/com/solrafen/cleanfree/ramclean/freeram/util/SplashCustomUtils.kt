package com.solrafen.cleanfree.ramclean.freeram.util

import com.skyunion.android.base.BaseApp
import java.io.File

/** The VIP user's own splash picture. */
object SplashCustomUtils {
    /** Where the chosen splash picture is kept, in the app's files. */
    fun getCustomImgPath(): String =
        File(BaseApp.getInstance().context.filesDir, "splash_custom.png").absolutePath
}
