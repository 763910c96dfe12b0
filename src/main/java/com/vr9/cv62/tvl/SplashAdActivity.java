/*
 * Decides on start whether to show a splash ad, and closes itself either when ads are off or when
 * the ad helper reports that the user has moved past the ad.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.SplashAdHelper;
import com.vr9.cv62.tvl.utils.SplashSkipListener;

public class SplashAdActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout container;

    @Override
    public int getLayout() {
        return R.layout.activity_splash_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The ad state is refreshed before App.showAd is read, so the check below sees the current
        // value and not an older one.
        App.updateAdState();
        if (!App.showAd) {
            finish();
        } else {
            showSplashAd();
        }
    }

    private void showSplashAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is drawn into the bound container. Back presses are ignored, so once the
                // ad is shown this skip callback is the only path here that closes the activity.
                SplashAdHelper.show(SplashAdActivity.this, container, true, new SplashSkipListener() {
                    @Override
                    public void skipNextPager() {
                        finish();
                    }
                });
            }
        });
    }

    // Back is ignored while the splash screen is showing
    @Override
    public void onBackPressed() {

    }

}
