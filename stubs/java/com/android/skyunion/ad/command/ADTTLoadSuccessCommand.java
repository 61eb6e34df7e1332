/*
 * Stand-in for an ad SDK event (no ads load or close here: nothing posts it).
 */
package com.android.skyunion.ad.command;

public class ADTTLoadSuccessCommand {
}
