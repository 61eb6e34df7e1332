/*
 * Shows Feedback entries as a selectable list. selectAll and toggleItem change the selection flags
 * on the entries themselves and redraw the whole list, and getSelectedItems reads back the content
 * of the entries that are selected.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.FeedbackViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.Feedback;
import com.skyunion.android.base.coustom.view.adapter.BaseHolder;
import com.skyunion.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.skyunion.android.base.utils.ObjectUtils;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseRecyclerAdapter<Feedback, BaseHolder> {
    public void selectAll(boolean selectAll) {
        // When ObjectUtils.isEmpty reports the list empty, nothing is changed or redrawn.
        if (ObjectUtils.isEmpty(dataList)) {
            return;
        }
        for (Feedback f : dataList) {
            f.setSelected(selectAll);
        }
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        if (ObjectUtils.isEmpty(dataList)) {
            return;
        }
        // The position must lie within the list or get throws; a null entry is skipped, but the
        // list is still redrawn.
        Feedback f = dataList.get(position);
        if (f != null) {
            f.setSelected(!f.isSelected());
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedItems() {
        if (ObjectUtils.isEmpty(dataList)) {
            // Returns null for an empty list but an empty ArrayList when items exist and none is
            // selected, so callers must handle both cases.
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (Feedback f : dataList) {
            if (f.isSelected()) {
                ids.add(f.getContent());
            }
        }
        return ids;
    }

    @Override
    protected BaseHolder onCreateHolder(ViewGroup parent, int holderType) {
        return new FeedbackViewHolder(parent.getContext());
    }

    @Override
    protected void onBindHolder(BaseHolder holder, Feedback data, int position) {
        holder.setData(data);
    }
}
