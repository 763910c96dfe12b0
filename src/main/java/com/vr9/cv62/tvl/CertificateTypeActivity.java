package com.vr9.cv62.tvl;

import android.os.Bundle;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.TypeFragment;

/**
 * Certificate types and sizes (TypeFragment), opened from the home tiles on the category they
 * stored under "homePhotoSelect".
 */
public class CertificateTypeActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_certificate_type;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_certificate_type, new TypeFragment()).commitNow();
        }
    }
}
