/*
 * Lists IntruderPhotoModel entries in ItemIntruderHolder views and passes each bound model to its
 * holder.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.ItemIntruderHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.model.IntruderPhotoModel;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.skyunion.android.base.utils.L;

public class IntruderListAdapter extends BaseRecyclerAdapter<IntruderPhotoModel, ItemIntruderHolder> {
    @Override
    protected ItemIntruderHolder onCreateHolder(ViewGroup parent, int holderType) {
        return new ItemIntruderHolder(parent.getContext());
    }

    @Override
    protected void onBindHolder(ItemIntruderHolder holder, IntruderPhotoModel data, int position) {
        // Writes one log line on every bind, including rebinds while scrolling, before handing the
        // model to the holder.
        L.log("IntruderListAdapter  onBindView");
        holder.setData(data);
    }
}
