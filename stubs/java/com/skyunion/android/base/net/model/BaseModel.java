/*
 * Stand-in for the maker's base library: the base of the models the backend answers.
 */
package com.skyunion.android.base.net.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
