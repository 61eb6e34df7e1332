/*
 * Lists FlowType entries in a RecyclerView, each with a FlowTypeViewHolder that receives the bound
 * entry.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.FlowTypeViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.FlowType;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

public class FlowTypeAdapter extends BaseRecyclerAdapter<FlowType, BaseHolder> {
    /**
     * Static, so one value is shared by every FlowTypeAdapter and by any code that reads it,
     * independent of any instance's list.
     */
    public static int flowTypeIndex;

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int holderType) {
        return new FlowTypeViewHolder(parent.getContext());
    }

    @Override
    protected void onBindHolder(BaseHolder holder, FlowType data, int position) {
        holder.setData(data);
    }
}
