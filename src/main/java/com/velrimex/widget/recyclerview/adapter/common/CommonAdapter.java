/*
 * RecyclerView adapter for lists whose rows all share one layout. Each row is inflated from
 * layoutId and then bound by the subclass's convert with the item at its position. Items and count
 * come straight from the list passed in, which is held rather than copied, so the owner changes
 * that list and then calls a notify method. One optional click listener per adapter receives the
 * tapped holder and its position.
 */
package com.velrimex.widget.recyclerview.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** One layout for every row; convert binds an item. Keeps the caller's list, so its changes show after a notify. */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final int layoutId;
    private final List<T> data;
    /**
     * May be set or replaced at any time, because the click handler reads it when a click happens,
     * not when the holder is created.
     */
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(ViewHolder holder, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // Attached once per holder rather than on every bind, and the position is read at click
        // time, so it stays correct after items move.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position comes from getAdapterPosition at click time, which RecyclerView
                // reports as NO_POSITION (-1) while the item is being removed.
                onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }
}
