/*
 * Builds each page on demand as a fresh ImageView and adds it to the pager's container. The view
 * decodes the file at that position and scales it to exactly pixelWidth by pixelHeight.
 * destroyItem removes that same view. The view itself is the page key, which isViewFromObject
 * compares by identity.
 */
package photo.maker.app.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per image file of the list, scaled to the record's pixel size.
 */
public class ColorPagerAdapter extends PagerAdapter {
    public Context context;
    public List<String> imageList;
    public int pixelWidth;
    public int pixelHeight;

    public ColorPagerAdapter(Context context, List<String> imageList, int pixelWidth, int pixelHeight) {
        this.context = context;
        this.imageList = imageList;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decoded at full size on every instantiation; a file that cannot be decoded still adds a
        // blank page.
        Bitmap bitmap = BitmapFactory.decodeFile(imageList.get(position));
        if (bitmap != null) {
            // createScaledBitmap ignores the aspect ratio; FIT_CENTER then fits that fixed size
            // into the view.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, pixelWidth, pixelHeight, true));
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
