/*
 * Queries every content provider and splits each authority on ';', since one provider may declare
 * several. It keeps the authorities containing "browser" in any case and appends path to each.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import android.content.Context

/**
 * "content://<authority><path>" for each installed browser content provider (an authority that
 * names a browser), in the system's order; null when there is none.
 */
fun getSupportedUris(context: Context, path: String): List<String>? {
    val uris = context.packageManager.queryContentProviders(null, 0, 0)
        .flatMap { it.authority.orEmpty().split(';') }
        .filter { it.contains("browser", ignoreCase = true) }
        .map { "content://$it$path" }
    // Returns null rather than an empty list when nothing matches, so callers test for null.
    return if (uris.isEmpty()) null else uris
}
