package com.vr9.cv62.tvl.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;

import com.vr9.cv62.tvl.CropActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import java.util.List;

import org.litepal.LitePal;

import photo.maker.app.main.util.BitmapUtil;

/**
 * The print sheet of one record (argument "time"): as many copies of the photo, at its print size,
 * as fit on a 6-inch sheet at 300 dpi.
 */
public class UnlimitedFragment extends BaseFragment {
    /** 6-inch photo paper, 152 x 102 mm, at 300 dpi. */
    public static final int SHEET_WIDTH = 1800, SHEET_HEIGHT = 1200;
    private static final int GAP = 24;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unlimited;
    }

    @Override
    public void finishCreateView(Bundle state) {
        Bitmap sheet = buildSheet();
        if (sheet != null) {
            ((ImageView) getView().findViewById(R.id.iv_unlimited_sheet)).setImageBitmap(sheet);
        }
    }

    /** Saves the print sheet to the gallery and returns its path ("" with no record or photo). */
    public String saveToGallery() {
        Bitmap sheet = buildSheet();
        if (sheet == null) return "";
        return BitmapUtil.saveToGallery(requireContext(), sheet, "print_" + getArguments().getString("time"));
    }

    private Bitmap buildSheet() {
        String time = getArguments().getString("time");
        List<HistoryInfo> infos = LitePal.where("currentTime=?", time).find(HistoryInfo.class);
        if (infos.isEmpty()) return null;
        Bitmap photo = BitmapFactory.decodeFile(CropActivity.photoFile(requireContext(), time).getPath());
        if (photo == null) return null;
        return buildSheet(photo, infos.get(0).getPrintWidth(), infos.get(0).getPrintHeight());
    }

    /**
     * Lays the photo out in a centred grid on a white sheet. Its print size in mm gives its size
     * on the sheet; without one the photo's pixel size is used. A photo too big for the sheet is
     * shrunk to fit once.
     */
    public static Bitmap buildSheet(Bitmap photo, int printWidthMm, int printHeightMm) {
        float w = printWidthMm > 0 ? printWidthMm * 300f / 25.4f : photo.getWidth();
        float h = printHeightMm > 0 ? printHeightMm * 300f / 25.4f : photo.getHeight();
        float fit = Math.min(1f, Math.min((SHEET_WIDTH - 2f * GAP) / w, (SHEET_HEIGHT - 2f * GAP) / h));
        int cellW = Math.round(w * fit), cellH = Math.round(h * fit);
        int cols = (SHEET_WIDTH - GAP) / (cellW + GAP);
        int rows = (SHEET_HEIGHT - GAP) / (cellH + GAP);
        int left = (SHEET_WIDTH - cols * cellW - (cols - 1) * GAP) / 2;
        int top = (SHEET_HEIGHT - rows * cellH - (rows - 1) * GAP) / 2;
        Bitmap sheet = Bitmap.createBitmap(SHEET_WIDTH, SHEET_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sheet);
        canvas.drawColor(Color.WHITE);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int x = left + c * (cellW + GAP), y = top + r * (cellH + GAP);
                canvas.drawBitmap(photo, null, new Rect(x, y, x + cellW, y + cellH), null);
            }
        }
        return sheet;
    }
}
