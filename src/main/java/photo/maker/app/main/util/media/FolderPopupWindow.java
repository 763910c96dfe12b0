/*
 * Inflates a RecyclerView as the popup's whole content and fills it with an inline adapter over
 * the given folder list. Each folder gets one text row with its name and image count. The window
 * spans the full width and wraps its rows in height. The click listener may be set after
 * construction, since each tap reads the field at that moment.
 */
package photo.maker.app.main.util.media;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.List;

/**
 * Drop-down list of album folders under the picker's title. A tap reports the folder's index and
 * closes the list.
 */
public class FolderPopupWindow {

    public interface OnItemClickListener {
        void onItemClick(@NonNull View view, int position);
    }

    private final PopupWindow popupWindow;
    private OnItemClickListener listener;

    public FolderPopupWindow(Activity activity, List<MediaSelectorFolder> folders) {
        RecyclerView list = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.popup_folder, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract; item_folder's root must be a TextView for the cast at bind time.
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MediaSelectorFolder folder = folders.get(position);
                ((TextView) holder.itemView).setText(folder.name + " (" + folder.mediaList.size() + ")");
                holder.itemView.setOnClickListener(v -> {
                    // Dismisses first, then reports; with no listener set, a tap only closes the
                    // list.
                    dismiss();
                    // The position is read at tap time; for example, with folders [all, Camera,
                    // Screenshots], tapping Camera reports 1, an index into the same list the
                    // caller passed in.
                    if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                // A null list gives an empty popup rather than failing here.
                return folders == null ? 0 : folders.size();
            }
        });
        // The last argument makes the window focusable, so it takes input focus from the activity
        // while shown.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Opens just below the anchor, aligned to its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
