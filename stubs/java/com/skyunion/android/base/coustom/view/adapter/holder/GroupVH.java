/*
 * Stand-in for the maker's base library, written from the app's callers: the holder of a group
 * row in an ExpandableAdapter.
 */
package com.skyunion.android.base.coustom.view.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GroupVH extends RecyclerView.ViewHolder {
    public GroupVH(@NonNull View itemView) {
        super(itemView);
    }
}
