// Stand-in for the maker's SDK base screen (com.raldator.zh.bafenyilib.base.BFYBaseActivity): sets the
// content view from getBaseLayout(), then calls initBaseView and initAnylayerShow; holds the swipe-back
// switch and the immersion handle (the ImmersionBar library's) its subclasses use.
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BFYBaseActivity extends AppCompatActivity {
    public ImmersionBar mImmersionBar;
    private SwipeBackLayout swipeBackLayout;

    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public void onPrepareCreate() {
    }

    public void initAnylayerShow() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        swipeBackLayout = new SwipeBackLayout();
        if (getBaseLayout() != 0) {
            setContentView(getBaseLayout());
        }
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
