/*
 * Shows a list of PermissionsApp entries in a RecyclerView, creating one AppDetailViewHolder per
 * item view and handing each bound entry straight to that holder.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.AppDetailViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.PermissionsApp;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

public class AppDetailPermissionsAdapter extends BaseRecyclerAdapter<PermissionsApp, BaseHolder> {
    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int holderType) {
        return new AppDetailViewHolder(parent.getContext());
    }

    @Override
    protected void onBindHolder(BaseHolder holder, PermissionsApp data, int position) {
        // Binding leaves all display work to the holder, and the position is not used.
        holder.setData(data);
    }
}
