/*
 * Stand-in for the Banner library's page holder (com.ms.banner.holder, not served by Maven Central):
 * makes the view of one page from its item.
 */
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
