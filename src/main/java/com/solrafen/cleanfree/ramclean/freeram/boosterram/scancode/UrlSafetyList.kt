/*
 * Rates a link's host against assets/url_safety.txt, returning the type value used by the scan
 * history and the URL result screen.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode

import android.content.Context
import android.net.Uri

/**
 * The URL safety check: the local list in assets/url_safety.txt ("safe <host>" or
 * "dangerous <host>" lines) gives a link the verdict of the result screen's type extra.
 */
object UrlSafetyList {
    const val SAFE = 1
    const val DANGEROUS = 2
    const val UNKNOWN = 3
    private const val FILE = "url_safety.txt"

    /**
     * A host is listed when it equals the entry or ends with "." plus it. For example,
     * "m.example.com" matches "example.com", but "badexample.com" does not. A dangerous match
     * returns at once. A safe match keeps reading, so a later dangerous line still wins. A URL
     * without a host, or a host with no match, gives UNKNOWN.
     */
    fun verdict(context: Context, url: String): Int {
        val host = Uri.parse(url).host?.lowercase() ?: return UNKNOWN
        var verdict = UNKNOWN
        context.assets.open(FILE).bufferedReader().useLines { lines ->
            for (line in lines) {
                val parts = line.trim().split(Regex("\\s+"))
                // Skips comment lines and any line that is not exactly a verdict and a host.
                if (parts.size != 2 || line.startsWith("#")) {
                    continue
                }
                val listed = parts[1].lowercase()
                if (host == listed || host.endsWith(".$listed")) {
                    when (parts[0]) {
                        "dangerous" -> return DANGEROUS
                        "safe" -> verdict = SAFE
                    }
                }
            }
        }
        return verdict
    }
}
