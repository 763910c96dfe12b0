package com.vr9.cv62.tvl.utils.photoutil;

import java.util.ArrayList;
import java.util.List;

import photo.maker.app.main.util.media.MediaItem;

/**
 * One album folder of the picker: its name and its images, newest first.
 */
public class MediaSelectorFolder {
    public String name;
    public List<MediaItem> mediaList = new ArrayList<>();
}
