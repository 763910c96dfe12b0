/*
 * Shows one row per background resource, each row drawing the same image bytes over its own
 * background, with a download label that depends on whether the row is marked saved. The saved
 * flags live in selectedStates, which the constructor fills to match bgColors. markSelected sets a
 * flag. A click on the image area of an unsaved row goes to clickListener with its position.
 * markSelected does not notify the adapter, so a row keeps its old look until it is bound again.
 */
package com.vr9.cv62.tvl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.utils.OnItemClickListener;
import app.ads.ToastUtil;

import h.c.a.a.s_2;

import java.util.ArrayList;
import java.util.List;

public class PhotoSaveAdapter extends RecyclerView.Adapter<PhotoSaveAdapter.ViewHolder> {

    public Context context;
    /**
     * Drawable resource ids, one per row, since each is passed to setBackgroundResource. The list
     * passed in is kept as is, and its size sets getItemCount.
     */
    public List<Integer> bgColors;
    /**
     * Encoded image that Glide loads into the foreground of every row; all rows share the same
     * bytes.
     */
    public byte[] imageBytes;
    public OnItemClickListener clickListener;

    //用来存放每项的选择状态
    public List<Boolean> selectedStates = new ArrayList<>();

    //用来记录选中的项的位置
    public void markSelected(int position) {
        // Positions past the end are ignored: with 3 rows, markSelected(3) changes nothing.
        if (position < selectedStates.size()) {
            selectedStates.set(position, true);
        }
    }

    public PhotoSaveAdapter(Context context, byte[] imageBytes, ArrayList<Integer> bgColors, OnItemClickListener clickListener) {
        this.context = context;
        this.bgColors = bgColors;
        this.imageBytes = imageBytes;
        this.clickListener = clickListener;
        // One false flag per background, so selectedStates.get(position) has an entry for every
        // row. The list is filled only here, so bgColors must not grow after construction.
        for (int i = 0; i < bgColors.size(); i++) {
            selectedStates.add(false);
        }
    }

    @NonNull
    @Override
    public PhotoSaveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_save, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoSaveAdapter.ViewHolder holder, int position) {
        int index = position % 2;
        holder.rtl_main.setPadding(s_2.a(16.0F), 0, s_2.a(16.0F), s_2.a(10.0F));

        // Each row's background comes from bgColors; the foreground image is the same for every
        // row.
        holder.iv_bg_color.setBackgroundResource(bgColors.get(position));
        Glide.with(context).load(imageBytes).into(holder.iv_foreground);

        // A saved row gets a black label and hides the ad icon and tv_down_success, with INVISIBLE
        // keeping its space. An unsaved row gets the blue label and tv_down_success, and the ad
        // icon is shown unless ToastUtil.isAdHidden() is true.
        if (selectedStates.get(position)) {
            holder.tv_down.setText("下载成功");
            holder.tv_down.setTextColor(Color.BLACK);
            holder.iv_ad.setVisibility(View.GONE);
            holder.tv_down_success.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_down.setText("下载到手机");
            holder.tv_down.setTextColor(0xFF1589FF);

            if (ToastUtil.isAdHidden()){
                holder.iv_ad.setVisibility(View.GONE);
            }else{
                holder.iv_ad.setVisibility(View.VISIBLE);
            }
            holder.tv_down_success.setVisibility(View.VISIBLE);
        }

        // The listener keeps this bind's position but reads selectedStates when the click happens,
        // so marking a row saved blocks further clicks even before the row is bound again.
        holder.rtl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果点击的图片已经保存过，直接return
                if (selectedStates.get(position)) {
                    return;
                }
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgColors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rtl_main)
        public RelativeLayout rtl_main;
        @BindView(R.id.rtl_image)
        public ConstraintLayout rtl_image;
        @BindView(R.id.iv_bg_color)
        public ImageView iv_bg_color;
        @BindView(R.id.iv_foreground)
        public ImageView iv_foreground;
        @BindView(R.id.tv_down)
        public TextView tv_down;
        @BindView(R.id.tv_down_success)
        public TextView tv_down_success;
        @BindView(R.id.iv_ad)
        public ImageView iv_ad;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from itemView, so they are all set once the
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }

}
