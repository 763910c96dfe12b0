/*
 * Each cell loads its photo from the item's file path with Glide and shows the selection overlay
 * from the item's selected flag. The adapter stores the list it is given, not a copy. Selection is
 * therefore written into the shared MediaItem objects and survives rebinding.
 */
package photo.maker.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;

import java.io.File;
import java.util.ArrayList;

import photo.maker.app.main.util.media.MediaItem;

/**
 * Grid of the picker's photos. A tap marks that photo as the only selected one and reports its
 * path.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    public interface OnPhotoClickListener {
        /**
         * Receives the tapped photo's path after the grid has been told to redraw with the new
         * selection.
         */
        void onPhotoClick(String path);
    }

    private final Context context;
    private final ArrayList<MediaItem> items;
    private final OnPhotoClickListener listener;

    public PhotoAdapter(Context context, ArrayList<MediaItem> items, OnPhotoClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaItem item = items.get(position);
        Glide.with(context).load(new File(item.path)).into(holder.photo);
        holder.selected.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Clears every other item and sets this one, so at most one item is selected and
            // tapping the selected photo keeps it selected. Items are compared by identity, so two
            // items with equal paths are never both selected.
            for (MediaItem other : items) {
                other.setSelected(other == item);
            }
            // A full refresh, because the previously selected cell, wherever it is, must hide its
            // overlay.
            notifyDataSetChanged();
            // item is the one captured at bind time, so the reported path belongs to the photo in
            // this cell.
            listener.onPhotoClick(item.path);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final View selected;

        Holder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_photo);
            selected = view.findViewById(R.id.view_photo_selected);
        }
    }
}
