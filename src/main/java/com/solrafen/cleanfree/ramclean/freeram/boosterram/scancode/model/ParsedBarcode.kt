/*
 * Splits a Barcode's text into typed fields using BarcodeParser.parseContent's zxing result. A
 * link gives url and title. A phone gives phone. An SMS gives its first number and its body. Wi-Fi
 * gives the network name, password, security, hidden flag and EAP details. All fields are filled
 * once in init; a content of any other kind leaves every parsed field null.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model

import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult
import com.solrafen.cleanfree.ramclean.freeram.boosterram.scancode.model.usecase.BarcodeParser

/**
 * The fields of a Barcode's content: the link and title of a link or bookmark, the number (and
 * message) of a phone or SMS code, the network of a Wi-Fi code. Fields a content lacks stay null.
 */
class ParsedBarcode(barcode: Barcode) {
    /**
     * These four are copied straight from the Barcode; the fields below are set only by init.
     */
    val text = barcode.text
    val formattedText = barcode.formattedText
    val format = barcode.format
    val schema = barcode.schema
    var url: String? = null
        private set
    var title: String? = null
        private set
    var phone: String? = null
        private set
    var smsBody: String? = null
        private set
    var networkAuthType: String? = null
        private set
    var networkName: String? = null
        private set
    var networkPassword: String? = null
        private set
    var isNetworkHidden: Boolean? = null
        private set
    var eapAnonymousIdentity: String? = null
        private set
    var eapIdentity: String? = null
        private set
    var eapMethod: String? = null
        private set
    var eapPhase2Method: String? = null
        private set

    init {
        // Parses again from text and format, so any result type not listed here leaves all fields
        // null.
        when (val parsed = BarcodeParser.parseContent(text, format)) {
            is URIParsedResult -> {
                url = parsed.uri
                title = parsed.title
            }
            is TelParsedResult -> phone = parsed.number
            is SMSParsedResult -> {
                // Only the first number is kept; null or empty numbers leave phone null.
                phone = parsed.numbers?.firstOrNull()
                smsBody = parsed.body
            }
            is WifiParsedResult -> {
                networkAuthType = parsed.networkEncryption
                networkName = parsed.ssid
                networkPassword = parsed.password
                // Boolean? so that "not a Wi-Fi code" (null) differs from "not hidden" (false).
                isNetworkHidden = parsed.isHidden
                eapAnonymousIdentity = parsed.anonymousIdentity
                eapIdentity = parsed.identity
                eapMethod = parsed.eapMethod
                eapPhase2Method = parsed.phase2Method
            }
        }
    }
}
