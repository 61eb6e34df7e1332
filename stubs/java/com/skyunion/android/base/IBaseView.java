/*
 * Stand-in for the maker's base library, written from the app's callers: the view side of a
 * presenter pair; P names its presenter type.
 */
package com.skyunion.android.base;

public interface IBaseView<P> {
}
