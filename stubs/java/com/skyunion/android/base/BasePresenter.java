/*
 * Stand-in for the maker's base library, written from the app's callers: a presenter holds the
 * app context and a weak reference to its view, so a closed screen is not kept alive.
 */
package com.skyunion.android.base;

import android.content.Context;

import java.lang.ref.WeakReference;

public class BasePresenter<V> {
    protected Context context;
    protected WeakReference<V> viewRef;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.viewRef = new WeakReference<>(view);
    }
}
