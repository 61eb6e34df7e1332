package com.solrafen.cleanfree.ramclean.freeram.boosterram.largefile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyunion.android.base.coustom.view.adapter.holder.ChildVH;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup;

/** One large file: name, path, size, a select box; a tap on the row opens it. */
public class LargeFileChildItemViewHolder extends ChildVH {

    public interface OnChildCheckListener {
        void onChildCheck(int groupIndex, int childIndex, boolean isSelect, TrashGroup group, TrashChild child);
    }

    public interface OnChildClickListener {
        void onChildClick(int groupIndex, int childIndex, boolean isCheck, TrashGroup group, TrashChild child);
    }

    public LargeFileChildItemViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.rv_child_details).setVisibility(View.GONE);
    }

    public void bind(int groupIndex, int childIndex, TrashGroup group, TrashChild child,
                     OnChildCheckListener checkListener, OnChildClickListener clickListener) {
        ((TextView) itemView.findViewById(R.id.tv_child_name)).setText(child.name);
        ((TextView) itemView.findViewById(R.id.tv_child_desc)).setText(child.path);
        ((TextView) itemView.findViewById(R.id.tv_child_size)).setText(StorageUtil.convertStorage(child.getSize()));
        ImageView check = itemView.findViewById(R.id.iv_child_check);
        check.setImageResource(child.isSelect ? R.drawable.ic_choose : R.drawable.ic_un_choose);
        check.setOnClickListener(v -> {
            if (checkListener != null) {
                checkListener.onChildCheck(groupIndex, childIndex, !child.isSelect, group, child);
            }
        });
        itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onChildClick(groupIndex, childIndex, child.isSelect, group, child);
            }
        });
    }
}
