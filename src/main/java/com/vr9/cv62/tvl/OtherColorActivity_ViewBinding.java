/*
 * Binds OtherColorActivity's views: the constructor looks up the pager and page counter by id into
 * the target's fields and routes iv_edit_back clicks to onViewClicked, and unbind reverses all of
 * this.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtherColorActivity_ViewBinding implements Unbinder {
    public OtherColorActivity target;

    public View viewEditBack;

    @UiThread
    public OtherColorActivity_ViewBinding(final OtherColorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type.
        target.vp_detail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'vp_detail'", ViewPager.class);
        target.tv_page_num = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tv_page_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_edit_back, "method 'onViewClicked'");
        viewEditBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {//双击保护
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherColorActivity target = this.target;
        // A second unbind throws because the first clears target; dropping the listener stops
        // clicks reaching the old activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_detail = null;
        target.tv_page_num = null;

        viewEditBack.setOnClickListener(null);
        viewEditBack = null;
    }
}
