/*
 * Binds three parallel lists by position: thumbnail URLs, names and template rows. The URL list
 * alone sets the item count. The click handler only calls activity.selectFace and never changes
 * selectedPosition, so setSelectedPosition is the only way to move the frame. Taps do nothing
 * while the activity's canClick flag is false.
 */
package lib.app.face.core.template.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.template.FaceActivity;
import com.vr9.cv62.tvl.template.bean.PlayBean;

import java.util.List;

/**
 * The template strip of FaceActivity: thumbnail, name and a VIP mark; the chosen one is framed and
 * a tap asks the activity to show that template.
 */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.Holder> {
    public FaceActivity activity;
    /**
     * Index of the framed cell; a value outside 0..count-1 frames none.
     */
    public int selectedPosition;
    public List<String> smallUrls;
    public List<String> names;
    /**
     * May be shorter than the other lists; positions past its end show no VIP mark.
     */
    public List<PlayBean> rows;

    public FaceAdapter(FaceActivity activity, int selectedPosition, List<String> smallUrls, List<String> names, List<PlayBean> rows) {
        this.activity = activity;
        this.selectedPosition = selectedPosition;
        this.smallUrls = smallUrls;
        this.names = names;
        this.rows = rows;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every cell, because both the old and the new framed cell change background.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(activity).load(smallUrls.get(position)).into(holder.iv_face);
        // names needs at least as many entries as smallUrls, or this get throws for the extra
        // positions.
        holder.tv_name.setText(names.get(position));
        // The size check guards the shorter rows list; for example, with 5 URLs and 3 rows,
        // positions 3 and 4 hide the mark.
        holder.tv_vip.setVisibility(position < rows.size() && rows.get(position).isVip() ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.color.ai_selected : R.color.white);
        holder.itemView.setOnClickListener(v -> {
            if (activity.canClick) {
                // The position is read at tap time, not the bound position, so it stays right
                // after items move; it is NO_POSITION (-1) while the cell is being removed.
                activity.selectFace(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return smallUrls.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView iv_face;
        public TextView tv_name;
        public TextView tv_vip;

        public Holder(View itemView) {
            super(itemView);
            iv_face = itemView.findViewById(R.id.iv_face);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_vip = itemView.findViewById(R.id.tv_vip);
        }
    }
}
