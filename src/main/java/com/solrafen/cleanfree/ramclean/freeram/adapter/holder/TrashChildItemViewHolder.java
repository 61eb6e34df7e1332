/*
 * Binds one row of the junk list from a TrashChild and its TrashGroup: the name, the path, a size
 * and a tick box, plus a nested list of the files the row holds. A tap on the box does not change
 * the row itself. It reports the opposite of the current selection to OnChildCheckListener, which
 * must update the model and rebind. A tap on the row flips the child's expand flag and shows or
 * hides the nested list at once, without going through the adapter.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.coustom.view.adapter.holder.ChildVH;
import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.adapter.TrashChildDetailsAdapter;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashGroup;

/**
 * A junk row: name, path, selected size and a box. A row holding several files shows them under
 * it when tapped.
 */
public class TrashChildItemViewHolder extends ChildVH {

    public interface OnChildCheckListener {
        /**
         * The two indexes locate the row in the outer list. isSelect is the state the row should
         * take, not the one it has.
         */
        void onChildCheck(int groupIndex, int childIndex, boolean isSelect, TrashGroup group, TrashChild child);
    }

    public TrashChildItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Must run again after every selection change, since the size text and the box icon are only
     * set here.
     */
    public void bind(int groupIndex, int childIndex, TrashGroup group, TrashChild child, OnChildCheckListener listener,
                     TrashChildDetailsAdapter.OnChildDetailCheckListener detailListener) {
        ((TextView) itemView.findViewById(R.id.tv_child_name)).setText(child.name);
        ((TextView) itemView.findViewById(R.id.tv_child_desc)).setText(child.path);
        ((TextView) itemView.findViewById(R.id.tv_child_size)).setText(
                StorageUtil.convertStorage(child.isSelect ? child.getChooseSize() : child.getSize()));
        ImageView check = itemView.findViewById(R.id.iv_child_check);
        check.setImageResource(child.isSelect ? R.drawable.ic_choose : R.drawable.ic_un_choose);
        check.setOnClickListener(v -> {
            if (listener != null) {
                // The negated flag is computed at tap time from the same child object, so it is
                // always the state the row should switch to.
                listener.onChildCheck(groupIndex, childIndex, !child.isSelect, group, child);
            }
        });
        RecyclerView details = itemView.findViewById(R.id.rv_child_details);
        // A null or empty details list counts as no details: the nested list stays hidden and gets
        // no adapter.
        boolean hasDetails = child.getDetails() != null && !child.getDetails().isEmpty();
        details.setVisibility(hasDetails && child.isExpand() ? View.VISIBLE : View.GONE);
        if (hasDetails) {
            details.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // A new detail adapter is made on every bind, so it always holds this row's indexes
            // and child even when the holder is reused.
            details.setAdapter(new TrashChildDetailsAdapter(groupIndex, childIndex, child, detailListener));
        }
        itemView.setOnClickListener(v -> {
            // The expand flag lives in the model, so a later rebind keeps it open or closed. A row
            // without details still flips the flag but stays hidden.
            child.setExpand(!child.isExpand());
            details.setVisibility(hasDetails && child.isExpand() ? View.VISIBLE : View.GONE);
        });
    }
}
