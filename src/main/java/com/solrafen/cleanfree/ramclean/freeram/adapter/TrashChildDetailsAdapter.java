/*
 * Lists the details of a single TrashChild, the child at childIndex of group groupIndex, and shows
 * each file's name, size and selection box. Taps are not applied here. The adapter passes the
 * opposite of the current isSelect, along with both indices and both objects, to the listener. The
 * listener must update the model and rebind the row for the box to change.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.utils.StorageUtil;
import com.solrafen.cleanfree.ramclean.freeram.R;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChild;
import com.solrafen.cleanfree.ramclean.freeram.data.model.TrashChildDetails;

import java.io.File;

/** The files of one junk row (a cache folder's files), each with its own box. */
public class TrashChildDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * isSelect here is the requested new state, already flipped, not the current one.
     */
    public interface OnChildDetailCheckListener {
        void onChildDetailCheck(int groupIndex, int childIndex, boolean isSelect, TrashChild child, TrashChildDetails details);
    }

    /**
     * Indices of the owning child in the outer list. They are passed back unchanged so the
     * listener can locate it.
     */
    private final int groupIndex;
    private final int childIndex;
    private final TrashChild child;
    private final OnChildDetailCheckListener listener;

    public TrashChildDetailsAdapter(int groupIndex, int childIndex, TrashChild child, OnChildDetailCheckListener listener) {
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.child = child;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trash_detail, parent, false);
        // An empty anonymous holder is enough, because every view is looked up from itemView on
        // each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the child's list at bind time, and getItemCount reads the same list. Changes to
        // the details therefore show after a notify.
        TrashChildDetails details = child.getDetails().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_detail_name)).setText(new File(details.path).getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_detail_size)).setText(StorageUtil.convertStorage(details.size));
        ImageView check = holder.itemView.findViewById(R.id.iv_detail_check);
        // The icon reflects the model as it is now. A tap does not change it until the model is
        // updated and the row is bound again.
        check.setImageResource(details.isSelect ? R.drawable.ic_choose : R.drawable.ic_un_choose);
        check.setOnClickListener(v -> {
            if (listener != null) {
                // Sends !isSelect. Example: a file with isSelect false reports true, and a
                // selected file reports false.
                listener.onChildDetailCheck(groupIndex, childIndex, !details.isSelect, child, details);
            }
        });
    }

    @Override
    public int getItemCount() {
        return child.getDetails().size();
    }
}
