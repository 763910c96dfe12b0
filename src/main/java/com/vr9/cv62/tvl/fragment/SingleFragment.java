/*
 * Shows one saved photo, looked up by its capture time, and can save that photo to the gallery.
 * finishCreateView loads the HistoryInfo row named by the "time" argument, sizes the frame to the
 * photo's aspect ratio and decodes the image file; saveToGallery reuses that same row and file
 * path.
 */
package com.vr9.cv62.tvl.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.vr9.cv62.tvl.CropActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import java.util.List;

import org.litepal.LitePal;

import photo.maker.app.main.util.BitmapUtil;

public class SingleFragment extends BaseFragment {

    @BindView(R.id.iv_download_photo)
    public ImageView iv_download_photo;
    @BindView(R.id.tv_single_text)
    public TextView tv_single_text;
    @BindView(R.id.rl_single_background)
    public RelativeLayout rl_single_background;
    /**
     * Null until finishCreateView finds a matching row; while it is null, saveToGallery saves
     * nothing.
     */
    public HistoryInfo historyInfo;

    /** Saves the single photo to the gallery and returns its path ("" when there is none). */
    public String saveToGallery() {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which also
        // skips the save; the gallery name is "single_" followed by the capture time.
        Bitmap photo = historyInfo == null ? null : BitmapFactory.decodeFile(CropActivity.photoFile(requireContext(), historyInfo.getCurrentTime()).getPath());
        return photo == null ? "" : BitmapUtil.saveToGallery(requireContext(), photo, "single_" + historyInfo.getCurrentTime());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // getArguments() must carry a "time" string; when no row matches, the views keep their
        // layout defaults and historyInfo stays null.
        List<HistoryInfo> historyInfos = LitePal.where("currentTime=?", getArguments().getString("time")).find(HistoryInfo.class);
        if (historyInfos.size() != 0) {
            historyInfo = historyInfos.get(0);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // Width is 0 (match constraints), so ConstraintLayout derives it from the full height
            // through this ratio; 1:1.4 is kept when either pixel size is 0. For example, 300 x
            // 450 px gives 450f / 300 = 1.5, so the ratio becomes "1:1.5".
            String dimensionRatio = "1:1.4";
            if (historyInfo.getPixelWidth() != 0 && historyInfo.getPixelHeight() != 0) {
                dimensionRatio = "1:" + (float) historyInfo.getPixelHeight() / historyInfo.getPixelWidth();
                Log.e("2004", "dimensionRatio: " + dimensionRatio);
            }
            layoutParams.dimensionRatio = dimensionRatio;

            rl_single_background.setLayoutParams(layoutParams);
            iv_download_photo.setImageBitmap(BitmapFactory.decodeFile(CropActivity.photoFile(requireContext(), historyInfo.getCurrentTime()).getPath()));
        }
    }
}
