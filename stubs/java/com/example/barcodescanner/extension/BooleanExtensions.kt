/*
 * Replacement for a one-line helper of an unpublished barcode-scanner package, written from its
 * caller: a missing Boolean counts as false.
 */
package com.example.barcodescanner.extension

fun Boolean?.orFalse(): Boolean = this ?: false
