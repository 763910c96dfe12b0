package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

/**
 * AI tab: one entry per AI play, each labelled with the name MainActivity.onAiTemplateChosen
 * handles; a tap hands that name on.
 */
public class AiFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
    }

    @OnClick({R.id.tv_ai_ancient, R.id.tv_ai_cosplay, R.id.tv_ai_hair, R.id.tv_ai_old_photo, R.id.tv_ai_older, R.id.tv_ai_younger, R.id.tv_ai_manga})
    public void onViewClicked(View view) {
        ((MainActivity) requireActivity()).onAiTemplateChosen(((TextView) view).getText().toString(), "", "");
    }
}
