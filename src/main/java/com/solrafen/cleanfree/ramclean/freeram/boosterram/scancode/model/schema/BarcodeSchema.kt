/*
 * Labels each parsed code with one kind, which BarcodeParser picks from the class of zxing's
 * parsed result.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.schema

/**
 * What a code's content is: a Wi-Fi network, a bookmark (a link with a title), a phone number
 * (to call or text), a link, or anything else.
 */
enum class BarcodeSchema {
    WIFI,
    BOOKMARK,
    PHONE,
    URL,
    OTHER
}
