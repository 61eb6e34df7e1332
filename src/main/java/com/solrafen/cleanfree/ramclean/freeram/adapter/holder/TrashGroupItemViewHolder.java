/*
 * Binds a junk group header: its title with the child count, its total size, a three-state tick
 * box and an arrow that turns to show whether the group is open. A tap on the box asks
 * OnGroupCheckListener to select or clear the whole group. A tap elsewhere on the header goes to
 * the click listener set through setOnGroupClickListener.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.holder.GroupVH;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup;

/** A kind of junk: name, size, an arrow (expanded or not) and a box: all (2), some (1) or none (0) selected. */
public class TrashGroupItemViewHolder extends GroupVH {

    public interface OnGroupCheckListener {
        void onGroupCheck(int groupIndex, boolean isSelect, TrashGroup group);
    }

    public TrashGroupItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position, TrashGroup group, OnGroupCheckListener listener) {
        TextView name = itemView.findViewById(R.id.tv_group_name);
        // If the layout has no name view, the method returns early, and the size, box and arrow
        // are left as they were.
        if (name == null) {
            return;
        }
        // The title is formatted with the group name and childList.size(). For example, a group
        // with 12 children gets 12 as the count.
        name.setText(itemView.getContext().getString(R.string.Largefile_GroupTitle, group.name, group.childList.size()));
        ((TextView) itemView.findViewById(R.id.tv_group_size)).setText(StorageUtil.convertStorage(group.totalSize));
        ImageView check = itemView.findViewById(R.id.iv_group_check);
        check.setImageResource(group.status == 2 ? R.drawable.ic_choose
                : group.status == 1 ? R.drawable.ic_choose_part : R.drawable.ic_un_choose);
        check.setOnClickListener(v -> {
            if (listener != null) {
                // The request is to select unless all are already selected. Status 1 (some) or 0
                // (none) asks for all, and only status 2 asks to clear.
                listener.onGroupCheck(position, group.status != 2, group);
            }
        });
        setExpanded(group.isExpand);
    }

    public void setOnGroupClickListener(View.OnClickListener listener) {
        // Replaces any earlier click listener on the whole row.
        itemView.setOnClickListener(listener);
    }

    public void setExpanded(boolean expanded) {
        View arrow = itemView.findViewById(R.id.iv_group_arrow);
        if (arrow != null) {
            // The arrow is turned 180 degrees when open and 0 when closed, with no animation. It
            // is skipped if the layout has no arrow.
            arrow.setRotation(expanded ? 180 : 0);
        }
    }
}
