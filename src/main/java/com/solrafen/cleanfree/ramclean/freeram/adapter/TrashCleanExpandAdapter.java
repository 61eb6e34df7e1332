/*
 * Drives an expandable list of TrashGroup headers, each with its TrashChild rows. Group binding
 * syncs each group's isExpand flag with the adapter's expanded state and, except for type 5
 * groups, sets a click handler that first notifies the group click listener and then toggles
 * expansion. Child rows get their group, their child and the child and child-detail check
 * listeners on each bind, so listeners set later reach only rows bound afterwards.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.TrashChildItemViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.adapter.holder.TrashGroupItemViewHolder;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup;
import com.skyunion.android.base.coustom.view.adapter.holder.ChildVH;
import com.skyunion.android.base.coustom.view.adapter.holder.GroupVH;

public class TrashCleanExpandAdapter extends BaseExpandableAdapter<TrashGroup, TrashChild> {
    TrashGroupItemViewHolder.OnGroupCheckListener groupCheckListener;
    TrashChildItemViewHolder.OnChildCheckListener childCheckListener;
    TrashChildDetailsAdapter.OnChildDetailCheckListener childDetailCheckListener;

    @Override
    protected int getChildrenCount(int groupPosition) {
        // A group whose child list is null has zero children; the group position itself must be
        // valid.
        return data.get(groupPosition).getChildList() == null ? 0 : data.get(groupPosition).getChildList().size();
    }

    @Override
    protected GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new TrashGroupItemViewHolder(getTopView(parent));
    }

    /**
     * Only narrows the return type to TrashGroup; the lookup itself is the base list's.
     */
    @Override
    protected TrashGroup getGroup(int position) {
        return super.getGroup(position);
    }

    @Override
    protected void onBindGroupViewHolder(GroupVH holder, int position) {
        TrashGroup group = data.get(position);
        // Written on every bind, so the group object mirrors whether this position is currently
        // expanded.
        group.isExpand = isExpanded(position);
        TrashGroupItemViewHolder groupHolder = (TrashGroupItemViewHolder) holder;
        groupHolder.bind(position, group, groupCheckListener);
        // groups of type 5 do not expand or collapse on click
        if (group.type != 5) {
            groupHolder.setOnGroupClickListener(v -> {
                if (groupItemClickListener != null) {
                    groupItemClickListener.onGroupItemClick(v, position, group);
                }
                // The listener is called before the toggle, so it sees the state from before the
                // click; the holder is then told the new state.
                if (isExpanded(position)) {
                    collapse(position);
                } else {
                    expand(position);
                }
                groupHolder.setExpanded(isExpanded(position));
            });
        }
    }

    @Override
    protected ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // If inflation throws, the stack trace is printed and null is returned instead of a
        // holder.
        try {
            return new TrashChildItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trash_select_view, parent, false));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onBindChildViewHolder(ChildVH holder, int groupPosition, int childPosition) {
        TrashChildItemViewHolder vh = (TrashChildItemViewHolder) holder;
        TrashGroup group = data.get(groupPosition);
        // Reads childList directly at childPosition, which must lie within the count given by
        // getChildrenCount.
        vh.bind(groupPosition, childPosition, group, group.childList.get(childPosition),
                childCheckListener, childDetailCheckListener);
    }

    public void setOnGroupCheckListener(TrashGroupItemViewHolder.OnGroupCheckListener l) {
        this.groupCheckListener = l;
    }

    public void setOnChildCheckListener(TrashChildItemViewHolder.OnChildCheckListener l) {
        this.childCheckListener = l;
    }

    public void setOnChildDetailCheckListener(TrashChildDetailsAdapter.OnChildDetailCheckListener l) {
        this.childDetailCheckListener = l;
    }

    private View getTopView(ViewGroup parent) {
        View topView = null;
        try {
            topView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trash_list_expand_layout, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            // If inflation fails, an empty View is used, so the group holder still gets a non-null
            // view but without the expected layout.
            topView = new View(parent.getContext());
        }
        return topView;
    }
}
