/*
 * Lists Security entries and uses each entry's own type as its view type, though every type gets
 * the same SecurityIgnoreViewHolder. Each holder receives the two-click listener held when it is
 * created, and is then bound with its entry.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.SecurityIgnoreViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.Security;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.skyunion.android.base.utils.ObjectUtils;

public class SecurityIgnoreAdapter extends BaseRecyclerAdapter<Security, BaseHolder> {

    private SecurityIgnoreViewHolder.OnTwoClickListener twoClickListener;

    @Override
    public int getItemViewType(int pos) {
        // Falls back to the base type when the list is empty, the position is past the end, or the
        // entry is null.
        if (!ObjectUtils.isEmpty(getData()) && getItemCount() > pos) {
            Security rd = getData().get(pos);
            if (rd != null) {
                return rd.getType();
            }
        }
        return super.getItemViewType(pos);
    }

    public void setOnTwoClickListener(SecurityIgnoreViewHolder.OnTwoClickListener twoClickListener) {
        this.twoClickListener = twoClickListener;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int holderType) {
        // holderType is ignored here; distinct view types still keep separate recycle pools in
        // RecyclerView.
        SecurityIgnoreViewHolder holder = new SecurityIgnoreViewHolder(parent.getContext());
        // Holders created before setOnTwoClickListener is called keep whatever listener was set at
        // their creation.
        holder.setOnTwoClickListener(twoClickListener);
        return holder;
    }


    @Override
    protected void onBindHolder(BaseHolder holder, Security data, int position) {
        holder.setData(data);
    }
}
