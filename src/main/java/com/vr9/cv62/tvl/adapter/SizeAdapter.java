/*
 * Shows CertificateType.ItemsBean sizes as item_size rows. setData swaps the list and redraws
 * every row, and a null list shows no rows. The style is fixed at construction and only decides
 * whether the make button is visible. Both kinds of tap pass the holder's position at click time
 * to the one listener.
 */
package com.vr9.cv62.tvl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.CertificateType;
import com.vr9.cv62.tvl.listener.OnItemClickListener;

import java.util.List;

/**
 * List of photo sizes: title, print and pixel size. A row tap reports onItemClick; with style 2
 * each row also has a "make" button that reports onButtonClick.
 */
public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.Holder> {
    private final Activity activity;
    private List<CertificateType.ItemsBean> items;
    private final OnItemClickListener listener;
    /**
     * 2 shows the make button; any other value hides it.
     */
    private final int style;

    public SizeAdapter(Activity activity, List<CertificateType.ItemsBean> items, OnItemClickListener listener, int style) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.style = style;
    }

    public void setData(List<CertificateType.ItemsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_size, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CertificateType.ItemsBean item = items.get(position);
        holder.title.setText(item.getItemTitle());
        // For example, 25x35 mm with 295x413 px reads "25x35mm | 295x413px".
        holder.detail.setText(item.getPrintWidth() + "x" + item.getPrintHeight() + "mm | "
                + item.getPixelWidth() + "x" + item.getPixelHeight() + "px");
        holder.make.setVisibility(style == 2 ? View.VISIBLE : View.GONE);
        // This listener is set for every style. A GONE view takes no taps, so onButtonClick can
        // only come from rows with style 2.
        holder.make.setOnClickListener(v -> listener.onButtonClick(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound from it.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;
        final TextView make;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_size_title);
            detail = view.findViewById(R.id.tv_size_detail);
            make = view.findViewById(R.id.tv_size_make);
        }
    }
}
