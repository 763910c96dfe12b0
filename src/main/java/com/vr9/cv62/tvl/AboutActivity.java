/*
 * Shows the app version and the remote privacy-policy version and records that version in
 * PermissionPrefs. Depending on the tapped view, it closes the screen or opens the user agreement
 * or privacy page.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.base.BaseActivity;

import shared.common.util.helper.AppInfo;
import shared.common.util.helper.PermissionPrefs;

/**
 * About page: the app version, the user agreement and the privacy policy. Opening it stores the
 * remote privacy policy version as read, which clears the red dot.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The value is read once, so the stored version and the displayed version are the same
        // string.
        String privacyPolicy = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        PermissionPrefs.getInstance().put("PrivacyPolicy", privacyPolicy);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, AppInfo.getVersionName()));
        ((TextView) findViewById(R.id.tv_privacy_version)).setText(getString(R.string.about_privacy_version, privacyPolicy));
        // One listener serves all three views and dispatches on the clicked view's id; an id not
        // in the switch does nothing.
        addClick(new int[]{R.id.iv_about_back, R.id.rly_user_agreement, R.id.rly_privacy}, v -> {
            switch (v.getId()) {
                case R.id.iv_about_back:
                    finish();
                    break;
                case R.id.rly_user_agreement:
                    BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                    break;
                case R.id.rly_privacy:
                    BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                    break;
            }
        });
    }
}
