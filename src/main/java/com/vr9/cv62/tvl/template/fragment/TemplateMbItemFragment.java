package com.vr9.cv62.tvl.template.fragment;

import android.os.Bundle;

import com.vr9.cv62.tvl.template.TemplateActivity;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.bean.TemplateData;

/**
 * One category page of the template editor: the same list, its item at "pos" marked as the one
 * in use; a tap puts that template into the editor, a locked VIP one after the reward video.
 */
public class TemplateMbItemFragment extends TemplateItemFragment {

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        super.finishCreateView(savedInstanceState);
        selected = requireArguments().getInt("pos", -1);
        loadData();
        if (selected >= 0 && selected < datas.size()) rv_template.scrollToPosition(selected);
    }

    @Override
    public void onTemplateClick(int position) {
        if (position < 0) return;
        TemplateActivity activity = (TemplateActivity) requireActivity();
        TemplateData data = datas.get(position);
        TemplateDetailActivity.unlockThen(activity, data, () -> {
            int old = selected;
            selected = position;
            rv_template.getAdapter().notifyItemChanged(old);
            rv_template.getAdapter().notifyItemChanged(position);
            activity.bindTemplate(data);
        });
    }
}
