package photo.maker.app.main.util.media;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, newest first, as folders: the first holds the camera
 * cell and every image, then one per album.
 */
public class MediaLoader {
    private final Activity activity;

    public MediaLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the caller's thread and hands the folders to the callback; with no images the list
     * is empty. Only images are read, so the video flag has no effect.
     */
    public void load(boolean images, boolean videos, MediaLoadCallback callback) {
        List<MediaSelectorFolder> folders = new ArrayList<>();
        if (images) {
            Map<String, MediaSelectorFolder> byName = new LinkedHashMap<>();
            MediaSelectorFolder all = new MediaSelectorFolder();
            all.name = "\u6240\u6709\u7167\u7247";
            // The first entry of the all-images folder is the camera cell, which has no path; the
            // picker skips it.
            all.mediaList.add(new MediaItem());
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    MediaItem item = new MediaItem();
                    item.setPath(cursor.getString(0));
                    String bucket = cursor.getString(1);
                    all.mediaList.add(item);
                    MediaSelectorFolder folder = byName.get(bucket);
                    if (folder == null) {
                        folder = new MediaSelectorFolder();
                        folder.name = bucket;
                        byName.put(bucket, folder);
                    }
                    folder.mediaList.add(item);
                }
            }
            if (all.mediaList.size() > 1) {
                folders.add(all);
                folders.addAll(byName.values());
            }
        }
        callback.onLoaded(folders);
    }
}
