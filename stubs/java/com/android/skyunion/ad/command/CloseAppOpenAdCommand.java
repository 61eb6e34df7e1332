/*
 * Stand-in for the ad SDK's event that the app-open ad was closed (no ads load: nothing posts it).
 */
package com.android.skyunion.ad.command;

public class CloseAppOpenAdCommand {
}
