/*
 * Stand-in for the maker's base library, written from the app's callers: a RecyclerView adapter
 * over a list of items whose rows are BaseHolder views. Subclasses build a holder per row type
 * (onCreateHolder) and bind an item into it (onBindHolder).
 */
package com.skyunion.android.base.coustom.view.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.skyunion.android.base.coustom.view.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> dataList = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    protected abstract H onCreateHolder(ViewGroup parent, int holderType);

    protected abstract void onBindHolder(H holder, T data, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        H holder = onCreateHolder(parent, viewType);
        if (holder.getLayoutParams() == null) {
            holder.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(holder) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        T item = dataList.get(position);
        onBindHolder((H) viewHolder.itemView, item, position);
        viewHolder.itemView.setOnClickListener(onItemClickListener == null ? null : v -> {
            int at = viewHolder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(v, dataList.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<T> getData() {
        return dataList;
    }

    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    public void add(T item) {
        dataList.add(item);
        notifyItemInserted(dataList.size() - 1);
    }

    /** Appends items (null adds nothing). */
    public void addAll(List<T> items) {
        if (items != null && !items.isEmpty()) {
            int start = dataList.size();
            dataList.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void remove(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }
}
