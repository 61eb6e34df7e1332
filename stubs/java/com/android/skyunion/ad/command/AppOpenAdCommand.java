/*
 * Stand-in for the ad SDK's event that an app-open ad is ready to show (no ads load: nothing posts it).
 */
package com.android.skyunion.ad.command;

public class AppOpenAdCommand {
}
