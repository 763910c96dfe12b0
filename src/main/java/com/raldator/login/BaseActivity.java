/*
 * Sign-in screens extend this class. onCreate sets the layout, binds the ButterKnife fields and
 * then calls initView, and onDestroy releases the binding.
 */
package com.raldator.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen of the sign-in pages: content view from getLayout(), views bound, then initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Unbinder bind;
    public long lastClickTime;

    @LayoutRes
    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be inflated before ButterKnife binds them, and binding
        // must finish before initView uses the bound fields.
        setContentView(getLayout());
        bind = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public void setOnClickListeners(@IdRes int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            // An id missing from the layout makes findViewById return null, and this line then
            // throws NullPointerException.
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * True for a tap within 500 ms of the last one let through.
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A blocked tap does not update lastClickTime. For taps at 1000, 1300 and 1600 ms, the tap
        // at 1300 is blocked and the tap at 1600 passes, since 600 ms have gone by since the last
        // accepted tap.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is null when onCreate stopped before binding.
        if (bind != null) {
            bind.unbind();
        }
    }
}
