/*
 * Shows one saved photo record, found by the time string passed in the intent, either as the
 * single photo or as a print sheet. The record from the LitePal database supplies the aspect ratio
 * or the print size, and the image is decoded from the file that CropActivity.photoFile returns
 * for that time. The marker and watermark views are hidden when the record was bought singly or
 * the isPro lookup returns true.
 */
package com.vr9.cv62.tvl;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.fragment.UnlimitedFragment;

import app.ads.PrefUtil;

import java.util.List;

import org.litepal.LitePal;

public class PhotoDetailActivity extends BaseActivity {
    public int type;
    public HistoryInfo historyInfo;

    @BindView(R.id.tv_edit_title)
    public TextView tv_edit_title;
    @BindView(R.id.iv_photo_detail)
    public ImageView iv_photo_detail;//证件照
    @BindView(R.id.iv_print_paiban)
    public ImageView iv_print_paiban;//排版照
    @BindView(R.id.iv_photo_item_marker)
    public ImageView iv_photo_item_marker;
    @BindView(R.id.iv_paiban)
    public ImageView iv_paiban;
    @BindView(R.id.iv_image_watermaker)
    public ImageView iv_image_watermaker;



    @Override
    public int getLayout() {
        return R.layout.activity_photo_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String currentTime = getIntent().getStringExtra("time");
        // Type 0, which is also the default when the extra is absent, shows the single photo; any
        // other value shows the print sheet.
        type = getIntent().getIntExtra("type", 0);
        List<HistoryInfo> historyInfoList = LitePal.where("currentTime=?", currentTime).find(HistoryInfo.class);
        // Only the first record matching the time string is used.
        if (historyInfoList.size() != 0) {
            historyInfo = historyInfoList.get(0);
        }
        if (type == 0) {
            tv_edit_title.setText("证件照");
            iv_photo_detail.setVisibility(View.VISIBLE);
            iv_paiban.setVisibility(View.GONE);
            iv_print_paiban.setVisibility(View.GONE);
            iv_photo_item_marker.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_photo_detail.getLayoutParams();
            // Builds a ratio string from the record's pixel size, for example "295:413" for 295 by
            // 413 pixels, so the view keeps the photo's shape.
            params.dimensionRatio = historyInfo.getPixelWidth() + ":" + historyInfo.getPixelHeight();
            iv_photo_detail.setLayoutParams(params);
            iv_photo_detail.setImageBitmap(BitmapFactory.decodeFile(CropActivity.photoFile(this, currentTime).getPath()));
        } else {
            tv_edit_title.setText("排版照");
            iv_photo_detail.setVisibility(View.GONE);
            iv_paiban.setVisibility(View.VISIBLE);
            iv_print_paiban.setVisibility(View.VISIBLE);
            // buildSheet receives the decoded photo together with the record's print width and
            // height.
            iv_print_paiban.setImageBitmap(UnlimitedFragment.buildSheet(BitmapFactory.decodeFile(CropActivity.photoFile(this, currentTime).getPath()), historyInfo.getPrintWidth(), historyInfo.getPrintHeight()));
        }
        if (historyInfo.isSingleBuy() || PrefUtil.a("isPro", false)) {
            iv_photo_item_marker.setVisibility(View.GONE);
            iv_image_watermaker.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.iv_edit_back, 2131363176, 2131363177})
    public void onViewClicked(View view) {
        // The id is compared at click time, so this one handler serves every control listed in
        // @OnClick.
        if (view.getId() == R.id.iv_edit_back) {
            finish();
        }
    }
}
