/*
 * Lists DangerousPermissionsApp entries and gives ad entries their own view type, so they get a
 * DangerousPermissionsADViewHolder while all other entries get a DangerousPermissionsViewHolder;
 * both kinds are bound the same way.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.DangerousPermissionsADViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.DangerousPermissionsViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.DangerousPermissionsApp;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

public class DangerousPermissionsAdapter extends BaseRecyclerAdapter<DangerousPermissionsApp, BaseHolder> {

    // view type used for ad items
    @Override
    public int getItemViewType(int pos) {
        // Example: an entry whose isAd() is true reports 100, and any other entry reports the base
        // type, which must differ from 100 for the split to hold.
        return dataList.get(pos).isAd() ? 100 : super.getItemViewType(pos);
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int holderType) {
        if (holderType == 100) {
            return new DangerousPermissionsADViewHolder(parent.getContext());
        } else {
            return new DangerousPermissionsViewHolder(parent.getContext());
        }
    }

    @Override
    protected void onBindHolder(BaseHolder holder, DangerousPermissionsApp data, int position) {
        holder.setData(data);
    }
}
