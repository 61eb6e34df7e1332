/*
 * Stand-in for the ad SDK's event about the maker's own promotion ads (no ads load: nothing posts it).
 */
package com.android.skyunion.ad;

public class IGGAdCommand {
}
