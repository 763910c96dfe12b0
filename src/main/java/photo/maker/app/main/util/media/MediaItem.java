/*
 * A mutable holder with the image file path, a type code and the selection flag the grid adapter
 * reads and writes; an item whose path is never set keeps path null.
 */
package photo.maker.app.main.util.media;

/**
 * One image of the picker grid.
 */
public class MediaItem {
    public String path;
    public int type;
    public boolean selected;

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
