/*
 * Wraps Intent.ACTION_SEND behind a builder: setContent stores a Uri and its MIME type, and share
 * sends them through the system chooser.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Shares content through the system's share sheet. */
class SystemShareUtil {

    class Builder(private val activity: Activity) {
        private var content: Uri? = null
        /**
         * Accepts any type until setContent sets one.
         */
        private var mimeType = "*/*"

        fun setContent(content: Uri?, mimeType: String): Builder {
            this.content = content
            this.mimeType = mimeType
            return this
        }

        /** Opens the share sheet; nothing to share does nothing. */
        fun share() {
            val stream = content ?: return
            val intent = Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, stream)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // A null title makes the chooser use the system's default heading.
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }
}
