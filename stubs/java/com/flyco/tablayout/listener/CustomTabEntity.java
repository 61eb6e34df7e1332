/*
 * Replacement for the FlycoTabLayout library (not served by a registry): one tab's title and icons.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
