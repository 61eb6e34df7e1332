/*
 * Replacement for the NewbieGuide library (not served by a registry): the guide's page changed.
 */
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
