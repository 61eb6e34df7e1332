/*
 * Binds a TrashGroup into a header row and forwards taps on its check icon to a listener, along
 * with the state the group should switch to. The holder never changes the icon or the group
 * itself, so the row shows the new state only after the group is updated and bound again.
 */
package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.holder.GroupVH;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup;

/** A type of large files: name, count, size and a box that selects all its files. */
public class LargeFileGroupItemViewHolder extends GroupVH {

    public interface OnGroupCheckListener {
        void onGroupCheck(int groupIndex, boolean isSelect, TrashGroup group);
    }

    public LargeFileGroupItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position, TrashGroup group, OnGroupCheckListener listener) {
        ((TextView) itemView.findViewById(R.id.tv_group_name)).setText(
                itemView.getContext().getString(R.string.Largefile_GroupTitle, group.name, group.childList.size()));
        ((TextView) itemView.findViewById(R.id.tv_group_size)).setText(StorageUtil.convertStorage(group.totalSize));
        // The icon mirrors group.isChecked, which selectChild ticks only when every child is
        // selected.
        ImageView check = itemView.findViewById(R.id.iv_group_check);
        check.setImageResource(group.isChecked ? R.drawable.ic_choose : R.drawable.ic_un_choose);
        check.setOnClickListener(v -> {
            if (listener != null) {
                // Sends the opposite of the current state and the position captured at bind time.
                // With no listener, a tap does nothing.
                listener.onGroupCheck(position, !group.isChecked, group);
            }
        });
    }
}
