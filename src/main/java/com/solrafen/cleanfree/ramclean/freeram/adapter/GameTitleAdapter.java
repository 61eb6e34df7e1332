/*
 * Lists title strings, each shown in a GameTitleViewHolder that receives the string when bound.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.GameTitleViewHolder;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

public class GameTitleAdapter extends BaseRecyclerAdapter<String, BaseHolder> {
    /**
     * Static and starting at 0, so one index is shared by all instances and by any other code that
     * reads it.
     */
    public static int titleIndex = 0;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int holderType) {
        return new GameTitleViewHolder(parent.getContext());
    }

    @Override
    protected void onBindHolder(BaseHolder holder, String data, int position) {
        holder.setData(data);
    }
}
