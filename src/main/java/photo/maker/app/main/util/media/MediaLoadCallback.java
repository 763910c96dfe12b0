package photo.maker.app.main.util.media;

import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.List;

/**
 * Receives the loaded folders, on the loading thread.
 */
public interface MediaLoadCallback {
    void onLoaded(List<MediaSelectorFolder> folders);
}
