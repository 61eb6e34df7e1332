package com.solrafen.cleanfree.ramclean.freeram.util

/** Battery notifications wait until the user has agreed to the privacy policy. */
fun shouldSkipBatteryNotifications(): Boolean = !isAgreedPrivacyPolicy()
