/*
 * Checks files and installed apps against a fixed signature and keeps a per-threat ignore list.
 * scanApps and scanFiles both come down to isThreatFile: apps through their APK path, storage
 * files through a bounded folder walk in collect. Ignore records live as one string set in
 * SPHelper, keyed by recordOf, and ignoreThreat, isThreatIgnored and clearThreatRecord each read
 * the whole set and write back a new one. deleteThreatFile removes the file and then drops its
 * ignore record, so the record never outlives the file.
 */
package com.solrafen.cleanfree.ramclean.freeram.kaspersky

import android.content.Context
import android.content.pm.ApplicationInfo
import com.skyunion.android.base.utils.SPHelper
import java.io.File
import java.io.FileInputStream

/**
 * The app's own local virus check. A file is a threat when it is the standard anti-virus test file
 * (EICAR): it starts with the test signature and is at most 128 bytes long. An installed app is a
 * threat when its APK is. Threats the user chose to ignore are kept in SP "ignored_threats".
 */
object ScanEngineUtils {
    private const val SIGNATURE = "X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*"
    /**
     * Files longer than this are rejected by their length alone, before they are opened, so large
     * files cost no read.
     */
    private const val MAX_SIZE = 128L
    /**
     * dir itself is depth 0 and a folder is entered only while depth < 6, so dir and six nested
     * folder levels under it are listed; deeper folders are skipped without notice.
     */
    private const val MAX_DEPTH = 6
    private const val KEY_IGNORED = "ignored_threats"

    @JvmStatic
    fun isThreatFile(file: File): Boolean {
        // SIGNATURE is ASCII, so its char count equals its byte count; for example, a file one
        // byte shorter than the signature fails here without being opened.
        if (!file.isFile || file.length() < SIGNATURE.length || file.length() > MAX_SIZE) {
            return false
        }
        return try {
            FileInputStream(file).use { input ->
                val head = ByteArray(SIGNATURE.length)
                // Only the first SIGNATURE.length bytes are compared, so anything may follow them
                // up to MAX_SIZE; an open or read error falls through to the catch and counts as
                // no threat.
                input.read(head) == head.size && String(head, Charsets.US_ASCII) == SIGNATURE
            }
        } catch (e: Exception) {
            false
        }
    }

    /** Installed apps (not system apps, not this app) whose APK is a threat. */
    @JvmStatic
    fun scanApps(context: Context): List<ThreatInfo> {
        // FLAG_SYSTEM is tested with a bit mask, so system apps and this app are left out before
        // any APK is opened.
        return context.packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .filter { it.sourceDir != null && isThreatFile(File(it.sourceDir)) }
            .map { ThreatInfo(it.packageName, it.sourceDir) }
    }

    /** Threat files under dir and its folders. */
    @JvmStatic
    fun scanFiles(dir: File?): List<ThreatInfo> {
        val threats = ArrayList<ThreatInfo>()
        collect(dir, 0, threats)
        return threats
    }

    private fun collect(dir: File?, depth: Int, threats: MutableList<ThreatInfo>) {
        val files = dir?.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                if (depth < MAX_DEPTH) collect(file, depth + 1, threats)
            } else if (isThreatFile(file)) {
                threats.add(ThreatInfo(null, file.absolutePath))
            }
        }
    }

    /** Deletes a threat file; true when it is gone. */
    @JvmStatic
    fun deleteThreatFile(threatInfo: ThreatInfo?): Boolean {
        val file = File(threatInfo?.fileFullPath ?: return false)
        // A file that no longer exists counts as deleted, so a second call for the same threat
        // still returns true and clears its record again.
        val deleted = !file.exists() || file.delete()
        if (deleted) clearThreatRecord(threatInfo)
        return deleted
    }

    @JvmStatic
    fun ignoreThreat(threatInfo: ThreatInfo) {
        // The + and - on the read set build a new set each time; adding a record that is already
        // there leaves the stored set unchanged.
        SPHelper.getInstance().putStringSet(KEY_IGNORED, ignored() + recordOf(threatInfo))
    }

    @JvmStatic
    fun isThreatIgnored(threatInfo: ThreatInfo): Boolean = ignored().contains(recordOf(threatInfo))

    /** Forgets that the threat was ignored, so the scan reports it again. */
    @JvmStatic
    fun clearThreatRecord(threatInfo: ThreatInfo?) {
        threatInfo ?: return
        SPHelper.getInstance().putStringSet(KEY_IGNORED, ignored() - recordOf(threatInfo))
    }

    private fun ignored(): Set<String> = SPHelper.getInstance().getStringSet(KEY_IGNORED) ?: emptySet()

    /**
     * An app is keyed by "app:" plus its package and a file by "file:" plus its path, so an app
     * threat and a file threat at the same APK path are separate records.
     */
    private fun recordOf(threatInfo: ThreatInfo): String =
        threatInfo.packageName?.let { "app:$it" } ?: "file:${threatInfo.fileFullPath}"
}
