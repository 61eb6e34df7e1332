/*
 * Supplies the group data for an ExpandableAdapter from a plain list and stores a group click
 * listener for subclasses to invoke; subclasses still provide children and view holders.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.View;

import com.skyunion.android.base.coustom.view.adapter.expandable.ExpandableAdapter;
import com.skyunion.android.base.coustom.view.adapter.holder.ChildVH;
import com.skyunion.android.base.coustom.view.adapter.holder.GroupVH;

import java.util.List;

public abstract class BaseExpandableAdapter<T, V> extends ExpandableAdapter<GroupVH, ChildVH> {
    protected List<T> data;
    protected OnGroupItemClickListener groupItemClickListener;

    public void setData(List<T> data) {
        // Stores the caller's list itself, so later changes to that list show through, and nothing
        // is redrawn by this call.
        this.data = data;
    }

    @Override
    protected T getGroup(int position) {
        return data.get(position);
    }

    @Override
    protected int getGroupCount() {
        // A null list counts as zero groups.
        return data == null ? 0 : data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener listener) {
        this.groupItemClickListener = listener;
    }

    public interface OnGroupItemClickListener<T> {
        void onGroupItemClick(View view, int position, T t);
    }
}
