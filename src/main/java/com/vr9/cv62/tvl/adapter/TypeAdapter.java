/*
 * Shows CertificateType titles as item_type rows. The row at index selected is coloured text_blue
 * and the others idphoto_text. A tap moves the selection through setSelected, which rebinds every
 * row, and then tells the listener. The list never changes after construction.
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
 * Horizontal strip of certificate categories; the selected one is highlighted. A tap selects the
 * category and reports it.
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.Holder> {
    private final Activity activity;
    private final List<CertificateType> types;
    private final OnItemClickListener listener;
    /**
     * Index into types with no range check. A value outside the list highlights no row.
     */
    private int selected;

    public TypeAdapter(Activity activity, List<CertificateType> types, int selected, OnItemClickListener listener) {
        this.activity = activity;
        this.types = types;
        this.selected = selected;
        this.listener = listener;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(types.get(position).getTitle());
        // The colour is chosen again on every bind, so the full rebind in setSelected moves the
        // highlight.
        holder.name.setTextColor(activity.getResources().getColor(position == selected ? R.color.text_blue : R.color.idphoto_text));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The highlight moves before the listener is told about the tap.
            setSelected(pos);
            listener.onItemClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        // types must not be null; unlike the other adapters, there is no null check here.
        return types.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // The root of item_type must itself be a TextView, or this cast throws when a row is
            // created.
            name = (TextView) view;
        }
    }
}
