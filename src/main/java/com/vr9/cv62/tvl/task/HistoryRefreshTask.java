package com.vr9.cv62.tvl.task;

import android.view.View;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.fragment.HistoryFragment;

/**
 * Shows the history list the fragment has just reloaded, or the empty state. When the page
 * opened empty it has no list yet, so a new page takes its place and builds one.
 */
public class HistoryRefreshTask implements Runnable {
    private final HistoryFragment fragment;

    public HistoryRefreshTask(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View root = fragment.getView();
        if (!fragment.isAdded() || root == null) return;
        boolean empty = fragment.historyList.isEmpty();
        if (fragment.adapter == null) {
            if (!empty) {
                fragment.getParentFragmentManager().beginTransaction()
                        .replace(((View) root.getParent()).getId(), new HistoryFragment())
                        .commitAllowingStateLoss();
            }
            return;
        }
        root.findViewById(R.id.tv_common_size_title).setVisibility(empty ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.tv_no_history).setVisibility(empty ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.rc_history).setVisibility(empty ? View.GONE : View.VISIBLE);
        fragment.adapter.setData(fragment.historyList);
    }
}
