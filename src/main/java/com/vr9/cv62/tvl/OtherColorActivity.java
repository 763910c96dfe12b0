/*
 * Opens one saved history record and pages through the shared image list, with a page counter.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.login.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import java.util.List;

import org.litepal.LitePal;

import photo.maker.app.main.adapter.ColorPagerAdapter;

/**
 * Pages through DownloadActivity.imageList, sized with the pixel dimensions of one history
 * record.
 */
public class OtherColorActivity extends BaseActivity {
    @BindView(R.id.vp_detail)
    public ViewPager vp_detail;/*图片*/

    @BindView(R.id.tv_page_num)
    public TextView tv_page_num;/*页数*/

    public HistoryInfo historyInfo;

    public int currentPage = 0;

    public ColorPagerAdapter pagerAdapter = null;

    @Override
    public int getLayout() {return R.layout.activity_other_color;}

    @Override
    public void initView(Bundle savedInstanceState) {
        // Finds the record whose currentTime equals the "time" extra; with no match the serialized
        // "historyBean" extra is used, and with several matches the first one.
        List<HistoryInfo> list = LitePal.where("currentTime=?", getIntent().getStringExtra("time")).find(HistoryInfo.class);

        if (list.size() == 0) {
            historyInfo = (HistoryInfo) getIntent().getSerializableExtra("historyBean");
        } else {
            historyInfo = list.get(0);
        }

        // The adapter and the counter both read the static DownloadActivity.imageList, so it must
        // be filled before this screen opens.
        pagerAdapter = new ColorPagerAdapter(this, DownloadActivity.imageList, historyInfo.getPixelWidth(), historyInfo.getPixelHeight());
        vp_detail.setAdapter(pagerAdapter);
        // The counter shows the 1-based page over the list size, e.g. "1/3" at start and "3/3"
        // once position 2 is selected.
        tv_page_num.setText("1/" + DownloadActivity.imageList.size());
        vp_detail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_page_num.setText((position + 1) + "/" + DownloadActivity.imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // currentPage stays 0, so the pager opens on the first image, matching the initial
        // counter.
        vp_detail.setCurrentItem(currentPage);
    }


    @OnClick({R.id.iv_edit_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_back:
                finish();
                break;
        }
    }
}
