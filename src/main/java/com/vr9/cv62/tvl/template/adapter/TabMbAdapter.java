package com.vr9.cv62.tvl.template.adapter;

import android.content.Context;

import app.template.sync.IndexSelectListener;

import java.util.List;

/**
 * The category tabs of the template editor: the same tabs as TabAdapter.
 */
public class TabMbAdapter extends TabAdapter {

    public TabMbAdapter(Context context, List<String> names, IndexSelectListener listener) {
        super(context, names, listener);
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }
}
