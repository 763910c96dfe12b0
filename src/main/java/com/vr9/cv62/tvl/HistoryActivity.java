/*
 * Shows the ID-photo history by placing a HistoryFragment in fl_history.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.HistoryFragment;

/**
 * The ID-photo history (HistoryFragment).
 */
public class HistoryActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Skipped after a restore, when the fragment manager has already brought back the
        // fragment; commitNow adds it synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_history, new HistoryFragment()).commitNow();
        }
    }
}
