/*
 * Shows stored HistoryInfo records as item_history rows. On every bind the row's photo is read
 * from disk through CropActivity.photoFile, keyed by the record's currentTime. setData swaps the
 * list and redraws all rows, and a null list shows none. A tap passes the holder's position at
 * click time, not the position it was bound at.
 */
package com.vr9.cv62.tvl.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.CropActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * History rows in the given order: the photo, its title, sizes and the time it was made. A tap
 * reports the row's position.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
    private final Activity activity;
    /**
     * Not final, so setData can replace it. It may be null; getItemCount then reports 0.
     */
    private List<HistoryInfo> list;
    private final OnItemClickListener listener;

    public HistoryAdapter(Activity activity, List<HistoryInfo> list, OnItemClickListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    public void setData(List<HistoryInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HistoryInfo info = list.get(position);
        holder.title.setText(info.getTitle());
        // For example, print size 35x45 and pixel size 413x531 read "35x45mm | 413x531px".
        holder.size.setText(info.getPrintWidth() + "x" + info.getPrintHeight() + "mm | "
                + info.getPixelWidth() + "x" + info.getPixelHeight() + "px");
        String time = info.getCurrentTime();
        // When currentTime parses as a long, it is taken as epoch milliseconds and shown as date
        // and minute. Otherwise the raw text is kept as it is.
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException ignored) {
        }
        holder.time.setText(time);
        // The file is decoded on the UI thread on every bind. If decodeFile returns null, the view
        // is left with no bitmap.
        holder.photo.setImageBitmap(BitmapFactory.decodeFile(CropActivity.photoFile(activity, info.getCurrentTime()).getPath()));
        // The position is read when the click happens, so a row that moved since binding reports
        // where it is now. During a layout change it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView title;
        final TextView size;
        final TextView time;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_history_photo);
            title = view.findViewById(R.id.tv_history_title);
            size = view.findViewById(R.id.tv_history_size);
            time = view.findViewById(R.id.tv_history_time);
        }
    }
}
