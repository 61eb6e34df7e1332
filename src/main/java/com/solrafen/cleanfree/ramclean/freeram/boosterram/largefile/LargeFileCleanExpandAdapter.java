package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.skyunion.android.base.coustom.view.adapter.holder.ChildVH;
import com.skyunion.android.base.coustom.view.adapter.holder.GroupVH;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.BaseExpandableAdapter;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup;

/** The large files by type: a group row per type, its files below it while expanded. */
public class LargeFileCleanExpandAdapter extends BaseExpandableAdapter<TrashGroup, TrashChild> {
    private LargeFileGroupItemViewHolder.OnGroupCheckListener groupCheckListener;
    private LargeFileChildItemViewHolder.OnChildCheckListener childCheckListener;
    private LargeFileChildItemViewHolder.OnChildClickListener childClickListener;

    @Override
    protected int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).childList.size();
    }

    @Override
    protected GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new LargeFileGroupItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trash_list_expand_layout, parent, false));
    }

    @Override
    protected void onBindGroupViewHolder(GroupVH holder, int groupPosition) {
        ((LargeFileGroupItemViewHolder) holder).bind(groupPosition, data.get(groupPosition), groupCheckListener);
        holder.itemView.setOnClickListener(v -> {
            if (isExpanded(groupPosition)) {
                collapse(groupPosition);
            } else {
                expand(groupPosition);
            }
        });
    }

    @Override
    protected ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new LargeFileChildItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trash_select_view, parent, false));
    }

    @Override
    protected void onBindChildViewHolder(ChildVH holder, int groupPosition, int childPosition) {
        TrashGroup group = data.get(groupPosition);
        ((LargeFileChildItemViewHolder) holder).bind(groupPosition, childPosition, group,
                group.childList.get(childPosition), childCheckListener, childClickListener);
    }

    public void setOnGroupCheckListener(LargeFileGroupItemViewHolder.OnGroupCheckListener listener) {
        groupCheckListener = listener;
    }

    public void setOnChildCheckListener(LargeFileChildItemViewHolder.OnChildCheckListener listener) {
        childCheckListener = listener;
    }

    public void setOnChildClickListener(LargeFileChildItemViewHolder.OnChildClickListener listener) {
        childClickListener = listener;
    }
}
