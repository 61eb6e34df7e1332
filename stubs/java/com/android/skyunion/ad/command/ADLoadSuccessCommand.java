/*
 * Stand-in for the ad SDK's event that an ad has loaded (no ads load: nothing posts it).
 */
package com.android.skyunion.ad.command;

public class ADLoadSuccessCommand {
}
