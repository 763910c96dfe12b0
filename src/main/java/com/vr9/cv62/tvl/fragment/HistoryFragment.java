/*
 * Shows the saved history records as a newest-first list with a swipe-to-delete menu, or an
 * empty-state message when there are none. Records come from the LitePal table of HistoryInfo and
 * are reversed, so the last stored row comes first. historyList is the shared list that the
 * adapter, the delete handler and the event-bus reload each replace. Tapping a row opens
 * DownloadActivity with that record's time. A bus event with code 21 reloads the list and hands
 * the update to HistoryRefreshTask on the UI thread. The adapter and swipe menu are set up only
 * when records exist at view creation.
 */
package com.vr9.cv62.tvl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.vr9.cv62.tvl.DownloadActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.adapter.HistoryAdapter;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.listener.OnItemClickListener;
import com.vr9.cv62.tvl.task.HistoryRefreshTask;
import com.vr9.cv62.tvl.utils.DisplayUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.rc_history)
    SwipeRecyclerView rc_history;
    @BindView(R.id.tv_no_history)
    TextView tv_no_history;
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.tv_common_size_title)
    TextView tv_common_size_title;
    /**
     * Newest-first list of stored records. It is replaced, not edited, on delete and on a code 21
     * event, and row positions from the list view index into it.
     */
    public List<HistoryInfo> historyList;
    public HistoryAdapter adapter;
    /**
     * Time of the last accepted row tap, in milliseconds. Taps within 3000 ms of it are dropped.
     */
    private long lastClickTime = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        requireActivity().getIntent().getIntExtra("type",0);
        // Reads every stored HistoryInfo row. An empty result switches to the no-history state and
        // leaves rc_history without an adapter or swipe menu.
        historyList = LitePal.findAll(HistoryInfo.class);
        if (historyList.size() == 0){
            tv_common_size_title.setVisibility(View.GONE);
            tv_no_history.setVisibility(View.VISIBLE);
            rc_history.setVisibility(View.GONE);
        }else {
            tv_common_size_title.setVisibility(View.VISIBLE);//常用证件照
            //显示记录数据
            Collections.reverse(historyList);
            // The list has just been reversed, so the last stored record is shown at the top.
            tv_no_history.setVisibility(View.GONE);
            rc_history.setVisibility(View.VISIBLE);
            adapter = new HistoryAdapter(requireActivity(), historyList, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Example: a tap at 10,000 ms after an accepted one at 8,000 ms gives 2,000 <
                    // 3000, so it is ignored and DownloadActivity is not opened twice.
                    if (System.currentTimeMillis() - lastClickTime < 3000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(requireActivity(), DownloadActivity.class);
                    // The record's currentTime identifies it. The delete handler below uses the
                    // same value to find the row, and type 1 is sent with it.
                    intent.putExtra("time", historyList.get(position).getCurrentTime());
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onButtonClick(int position) {
                }
            });
            SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                    // Each row gets one delete item on its right side, 60 dp wide and 116 dp high,
                    // converted to pixels by DisplayUtil.
                    int width = (int) DisplayUtil.dp(60);
                    int height = (int) DisplayUtil.dp(116);
                    SwipeMenuItem deleteItem = new SwipeMenuItem(requireActivity())
                            .setImage(R.mipmap.icon_history_delete)
                            .setBackground(R.drawable.bg_history_swipe)
                            .setTextColor(getResources().getColor(R.color.white))
                            .setTextSize(16)
                            .setWidth(width)
                            .setHeight(height);
                    rightMenu.addMenuItem(deleteItem);
                }
            };
            OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge menuBridge, int pos) {
                    // The menu is closed before the data is replaced, so the swiped row does not
                    // stay open over the new list.
                    menuBridge.closeMenu();
                    if (historyList != null && historyList.size() > 0) {
                        // Deletes by currentTime, so every stored row with that time is removed.
                        // pos indexes the newest-first list, which matches the order shown.
                        LitePal.deleteAll(HistoryInfo.class, "currentTime = ?", historyList.get(pos).getCurrentTime());
                        if (adapter != null) {
                            // The list is reloaded from storage and reversed again to keep
                            // newest-first order, then handed to the adapter. An empty reload
                            // switches to the no-history message.
                            historyList = LitePal.findAll(HistoryInfo.class);
                            if (historyList.size() == 0) {
                                tv_no_history.setVisibility(View.VISIBLE);
                                rc_history.setVisibility(View.GONE);
                            } else {
                                Collections.reverse(historyList);
                                tv_no_history.setVisibility(View.GONE);
                                rc_history.setVisibility(View.VISIBLE);
                            }
                            adapter.setData(historyList);
                        }
                    }
                }
            };

            rc_history.setSwipeMenuCreator(mSwipeMenuCreator);
            rc_history.setOnItemMenuClickListener(mItemMenuClickListener);
            rc_history.setLayoutManager(new LinearLayoutManager(requireActivity()));
            rc_history.setAdapter(adapter);
        }

        // Bus events can arrive after the fragment is detached. The isAdded check keeps
        // requireActivity from throwing then.
        createEventBus(event -> {
            if (!isAdded()) {
                return;
            }
            // Code 21 reloads and reverses the records here. The view update is left to
            // HistoryRefreshTask, posted to the UI thread.
            if (event.getCode() == 21) {
                //更新历史记录 按照日期
                historyList = LitePal.findAll(HistoryInfo.class);
                Collections.reverse(historyList);
                requireActivity().runOnUiThread(new HistoryRefreshTask(this));
            }
        });

    }

}
