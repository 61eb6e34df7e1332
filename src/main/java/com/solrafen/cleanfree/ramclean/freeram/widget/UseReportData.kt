package com.solrafen.cleanfree.ramclean.freeram.widget

import java.io.Serializable

/** One app of the usage report: its junk (value, bytes) and its time in front (ms). */
class UseReportData(var appName: String, var packageName: String, var value: Long, var usedTime: Long) : Serializable
