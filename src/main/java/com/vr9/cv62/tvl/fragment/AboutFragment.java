/*
 * finishCreateView sends taps on four rows of fragment_about to onViewClicked. Each onResume
 * recomputes the red dot, so coming back from the about page updates it. Rate, feedback and share
 * go through BFYMethod, and the about row starts AboutActivity.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.AboutActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import shared.common.util.helper.PermissionPrefs;

/**
 * About tab: rate, feedback, share, and the about page, whose red dot shows while the stored
 * privacy policy version differs from the remote one.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void finishCreateView(Bundle state) {
        View view = requireView();
        // Each id must exist in the layout; otherwise findViewById returns null and this line
        // throws.
        for (int id : new int[]{R.id.rly_score, R.id.rly_feedback, R.id.rly_share, R.id.rly_l_about}) {
            view.findViewById(id).setOnClickListener(this::onViewClicked);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lookups default to "", so when neither value is stored they match and the dot stays
        // hidden.
        String privacyPolicyNewVersion = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        String privacyPolicyOldVersion = PermissionPrefs.getInstance().getString("PrivacyPolicy", "");
        // INVISIBLE keeps the dot's space, so hiding it does not shift the row's layout.
        requireView().findViewById(R.id.iv_red).setVisibility(privacyPolicyOldVersion.equals(privacyPolicyNewVersion) ? View.INVISIBLE : View.VISIBLE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rly_score:
                BFYMethod.score(requireActivity());
                break;
            case R.id.rly_feedback:
                // The host activity must extend BFYBaseActivity; any other host throws
                // ClassCastException on this tap.
                BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeFeedBack);
                break;
            case R.id.rly_share:
                BFYMethod.share(requireActivity());
                break;
            case R.id.rly_l_about:
                startActivity(new Intent(requireActivity(), AboutActivity.class));
                break;
        }
    }
}
