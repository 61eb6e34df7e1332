/*
 * Replacement for the FlycoTabLayout library (not served by a registry): taps on a tab.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
