/*
 * Stand-in for the maker's base library, written from the app's callers: a RecyclerView adapter
 * over groups whose child rows show while the group is expanded. Rows are laid out group by
 * group: the group row, then its children when expanded. Groups start collapsed.
 */
package com.skyunion.android.base.coustom.view.adapter.expandable;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.coustom.view.adapter.holder.ChildVH;
import com.skyunion.android.base.coustom.view.adapter.holder.GroupVH;

public abstract class ExpandableAdapter<G extends GroupVH, C extends ChildVH>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;
    private final SparseBooleanArray expanded = new SparseBooleanArray();

    protected abstract Object getGroup(int groupPosition);

    protected abstract int getGroupCount();

    protected abstract int getChildrenCount(int groupPosition);

    protected abstract G onCreateGroupViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindGroupViewHolder(G holder, int groupPosition);

    protected abstract C onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindChildViewHolder(C holder, int groupPosition, int childPosition);

    public boolean isExpanded(int groupPosition) {
        return expanded.get(groupPosition, false);
    }

    public void expand(int groupPosition) {
        if (!isExpanded(groupPosition)) {
            expanded.put(groupPosition, true);
            int count = getChildrenCount(groupPosition);
            notifyItemChanged(groupStart(groupPosition));
            if (count > 0) {
                notifyItemRangeInserted(groupStart(groupPosition) + 1, count);
            }
        }
    }

    public void collapse(int groupPosition) {
        if (isExpanded(groupPosition)) {
            int count = getChildrenCount(groupPosition);
            expanded.delete(groupPosition);
            notifyItemChanged(groupStart(groupPosition));
            if (count > 0) {
                notifyItemRangeRemoved(groupStart(groupPosition) + 1, count);
            }
        }
    }

    public void expandAll() {
        for (int i = 0; i < getGroupCount(); i++) {
            expanded.put(i, true);
        }
        notifyDataSetChanged();
    }

    /** Rebinds the group row and its visible children. */
    public void notifyGroupChanged(int groupPosition) {
        int rows = 1 + (isExpanded(groupPosition) ? getChildrenCount(groupPosition) : 0);
        notifyItemRangeChanged(groupStart(groupPosition), rows);
    }

    private int groupStart(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += 1 + (isExpanded(i) ? getChildrenCount(i) : 0);
        }
        return position;
    }

    /** {group, child} of a row; child is -1 for the group row itself. */
    private int[] locate(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            if (position == start) {
                return new int[]{group, -1};
            }
            int children = isExpanded(group) ? getChildrenCount(group) : 0;
            if (position <= start + children) {
                return new int[]{group, position - start - 1};
            }
            start += 1 + children;
        }
        throw new IndexOutOfBoundsException("row " + position + " of " + getItemCount());
    }

    /** True for the last row of a group (the group row when it shows no children). */
    boolean isLastRowOfGroup(int position) {
        int[] at = locate(position);
        int children = isExpanded(at[0]) ? getChildrenCount(at[0]) : 0;
        return at[1] == children - 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += 1 + (isExpanded(i) ? getChildrenCount(i) : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent, viewType)
                : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindGroupViewHolder((G) holder, at[0]);
        } else {
            onBindChildViewHolder((C) holder, at[0], at[1]);
        }
    }
}
