/*
 * Stand-in for the maker's base library: the base of models kept on the device (Gson-serialisable).
 */
package com.skyunion.android.base;

import java.io.Serializable;

public class BaseLocalModel implements Serializable {
}
