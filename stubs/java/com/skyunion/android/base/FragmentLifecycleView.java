/*
 * Stand-in for the maker's base library, written from the app's callers: a view whose Rx streams
 * end with its lifecycle (RxLifecycle's transformer).
 */
package com.skyunion.android.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface FragmentLifecycleView {
    <T> LifecycleTransformer<T> bindToLifecycle();
}
