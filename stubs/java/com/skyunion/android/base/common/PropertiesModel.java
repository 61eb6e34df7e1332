/*
 * Stand-in for the maker's base library: the device properties the app may upload.
 */
package com.skyunion.android.base.common;

public class PropertiesModel {
}
