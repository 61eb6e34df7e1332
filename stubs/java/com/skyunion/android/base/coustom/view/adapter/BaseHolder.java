/*
 * Stand-in for the maker's base library, written from the app's callers: a list row that is its
 * own View. It inflates its layout into itself; BaseRecyclerAdapter hands it its item through
 * setData, which keeps the item and calls bindData.
 */
package com.skyunion.android.base.coustom.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

public abstract class BaseHolder<T> extends FrameLayout {
    protected T data;

    /** Inflates getLayoutId(). */
    public BaseHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    /** Inflates the given layout. */
    public BaseHolder(Context context, @LayoutRes int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /** Shows item in the row's views. */
    public abstract void bindData(T item);

    public void setData(T data) {
        this.data = data;
        bindData(data);
    }

    public View findView(int id) {
        return findViewById(id);
    }
}
