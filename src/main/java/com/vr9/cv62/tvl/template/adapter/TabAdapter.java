/*
 * RecyclerView adapter over the tab names. The adapter itself holds the selected index, and
 * binding styles each row bold and coloured when its position matches that index. A tap first
 * records the row as selected and then passes its index to the IndexSelectListener, which keeps
 * the pager in step.
 */
package com.vr9.cv62.tvl.template.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import app.template.sync.IndexSelectListener;

import java.util.List;

/**
 * The category tabs above a template pager: the selected tab is bold and coloured, a tap selects
 * it and tells the listener its index.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {
    public Context context;
    public List<String> names;
    public IndexSelectListener listener;
    /**
     * Starts at 0, so the first tab is shown as selected before any tap. Nothing checks this index
     * against the size of names.
     */
    public int selected = 0;

    public TabAdapter(Context context, List<String> names, IndexSelectListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    /**
     * Stores the new index and redraws the row that was selected before, so that row loses the
     * selected style.
     */
    public void setSelected(int position) {
        int old = selected;
        selected = position;
        notifyItemChanged(old);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean isSelected = position == selected;
        holder.tv_tab.setText(names.get(position));
        holder.tv_tab.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        holder.tv_tab.setTextColor(ContextCompat.getColor(context, isSelected ? R.color.tab_selected : R.color.tab_normal));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from binding, because rows can
            // move. It is NO_POSITION while a layout update is pending, and the tap is then
            // ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Selection is updated before the listener runs, so the listener already sees the new
            // index.
            setSelected(pos);
            listener.onIndexSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_tab;

        /**
         * The tv_tab lookup runs once for each inflated row rather than on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_tab = itemView.findViewById(R.id.tv_tab);
        }
    }
}
