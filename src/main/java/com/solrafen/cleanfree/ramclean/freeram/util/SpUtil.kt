/*
 * Two small checks: whether the privacy policy was agreed to, a flag stored in SPHelper, and
 * whether the system lets this app post notifications.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import androidx.core.app.NotificationManagerCompat
import com.skyunion.android.base.BaseApp
import com.skyunion.android.base.utils.SPHelper

/**
 * Until the flag is written the answer is false.
 */
fun isAgreedPrivacyPolicy(): Boolean =
    SPHelper.getInstance().getBoolean("is_agreed_privacy_policy", false)

/** True when the user has turned the app's notifications off in the system settings. */
fun isNotificationOff(): Boolean =
    !NotificationManagerCompat.from(BaseApp.getInstance().context).areNotificationsEnabled()
