package app.shared.lib.core.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

import app.template.sync.IndexSelectListener;

/**
 * The banners' page maker: each page is an image, from a resource id or from a path or URL. A tap
 * on a page reports its position to the select listener, when one is set.
 */
public class BannerAdapter implements BannerViewHolder<Object> {
    private IndexSelectListener itemSelectListener;

    public void setItemSelectListener(IndexSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public View createView(Context context, int position, Object data) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        } else {
            Glide.with(context).load(data).into(imageView);
        }
        imageView.setOnClickListener(v -> {
            if (itemSelectListener != null) itemSelectListener.onIndexSelected(position);
        });
        return imageView;
    }
}
