/*
 * Keeps one flat list of visible rows, with each group followed by its children while it is
 * expanded. Any kind of row type maps to a RecyclerView view type in the order types are first
 * seen. After construction, toggleGroup is the only place rows change. It splices a group's
 * children in or out right after the group and sends the matching range notifications, so
 * RecyclerView animates them.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.expand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of groups ({@link ExpandableItem}) whose children show below them while expanded. A
 * subclass names the kind of each row ({@link #getItemType(Object)}, any value) and makes the
 * item view of each kind ({@link #createItem(Object)}).
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableAdapter.ItemHolder> {
    /**
     * What is on screen, flattened: an index in this list equals the adapter position.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * View type n is the type at index n here. The list only grows, and types are matched with
     * equals().
     */
    private final List<Object> itemTypes = new ArrayList<>();

    /** groups: the top rows; expanded groups are followed by their children. */
    public BaseExpandableAdapter(List groups) {
        // Only one level is unfolded: children of an expanded child are not added here.
        for (Object group : groups) {
            rows.add(group);
            if (group instanceof ExpandableItem && ((ExpandableItem) group).isExpanded()) {
                rows.addAll(((ExpandableItem) group).getChildItemList());
            }
        }
    }

    public abstract Object getItemType(Object t);

    public abstract AbstractAdapterItem<Object> createItem(Object type);

    /** The rows shown now: groups and the children of expanded groups. */
    public List<Object> getDataList() {
        return rows;
    }

    /** Shows the group's children below it, or hides them. */
    public void toggleGroup(ExpandableItem group) {
        int position = rows.indexOf(group);
        List<?> children = group.getChildItemList();
        // A group that is not in the list, such as one already removed, is ignored.
        if (position < 0) {
            return;
        }
        if (group.isExpanded()) {
            // Collapsing assumes the group's children are exactly the rows after it. Example: a
            // group at position 2 with 3 children removes rows 3 to 5 and notifies the range (3,
            // 3).
            rows.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        } else {
            // Expanding inserts the same child list at position + 1, ahead of whatever row
            // followed the group.
            rows.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
        // The flag flips only after the rows change, because the branch above reads the old state.
        group.setExpanded(!group.isExpanded());
        // Redraws the group row itself so it can show its new state.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: rows of types A, B, A give view types 0, 1, 0, and a type C seen later becomes
        // 2.
        Object type = getItemType(rows.get(position));
        int viewType = itemTypes.indexOf(type);
        if (viewType < 0) {
            itemTypes.add(type);
            viewType = itemTypes.size() - 1;
        }
        return viewType;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType indexes itemTypes, so getItemViewType must already have recorded it.
        // RecyclerView calls getItemViewType before it creates a holder for that type.
        AbstractAdapterItem<Object> item = createItem(itemTypes.get(viewType));
        // Set before onBindViews, so the item can already reach the adapter there.
        item.adapter = this;
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.onBindViews(view);
        return new ItemHolder(view, item);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The position passed is the flat row index, not an index within a group.
        holder.item.onUpdateViews(rows.get(position), position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> item;

        ItemHolder(View itemView, AbstractAdapterItem<Object> item) {
            super(itemView);
            this.item = item;
        }
    }
}
