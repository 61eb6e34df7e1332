package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context
import android.content.pm.PackageInfo

/** Battery notifications wait until the user has agreed to the privacy policy. */
fun shouldSkipBatteryNotifications(): Boolean = !isAgreedPrivacyPolicy()

/** The packages installed on the device. */
fun getInstalledPackages(context: Context): List<PackageInfo> = context.packageManager.getInstalledPackages(0)

/** The keep-alive service is not started from the boot/auto-start broadcasts before the user agreed. */
fun shouldSkipAutoStart(): Boolean = !isAgreedPrivacyPolicy()
