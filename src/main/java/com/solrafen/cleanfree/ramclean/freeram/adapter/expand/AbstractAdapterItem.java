/*
 * Base for the row views of the expandable adapter. A subclass finds its views once in
 * onBindViews, then fills them from a row's model in onUpdateViews. onUpdateViews may run many
 * times with different rows as the view is recycled.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.expand;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

/**
 * The view of one row kind of a {@link BaseExpandableAdapter}. One instance serves one row view:
 * the adapter inflates {@link #getLayoutResId()}, hands it to {@link #onBindViews(View)} once and
 * to {@link #onUpdateViews(Object, int)} on every bind.
 */
public abstract class AbstractAdapterItem<T> {
    /**
     * Stored for subclasses to call; this class never invokes it.
     */
    protected BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    /** The adapter that created this item, set before onBindViews. */
    protected BaseExpandableAdapter adapter;

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void onBindViews(View root);

    public abstract void onUpdateViews(T model, int position);
}
