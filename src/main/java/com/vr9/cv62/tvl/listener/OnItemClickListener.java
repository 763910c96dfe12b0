package com.vr9.cv62.tvl.listener;

/**
 * Row callbacks of the size, type and history lists: a tap on the row, or on its button.
 */
public interface OnItemClickListener {
    void onItemClick(int position);

    void onButtonClick(int position);
}
