/*
 * Flattens the certificate catalogue into one list of sizes and returns the chosen size to the
 * caller. initView parses the catalogue JSON into CertificateType groups. It copies every group's
 * items into items and the group's certificateType into itemTypes at the same index, then hands
 * items to a SizeAdapter. The row tap and the row button both go to choose, which reads both lists
 * at the tapped position, packs the extras, sets result 1002 and finishes.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.adapter.SizeAdapter;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.CertificateType;
import com.vr9.cv62.tvl.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.ads.ToastUtil;

/**
 * Lists every certificate size; a tap returns 1002 with that size's extras to the camera.
 */
public class ChooseSizeActivity extends BaseActivity {
    /**
     * Parallel to itemTypes: position p in both lists describes the same size, so one adapter
     * position indexes both lists.
     */
    public final List<CertificateType.ItemsBean> items = new ArrayList<>();
    /**
     * The type of the group each item came from. For example, with groups of 3 and 2 items,
     * entries 0 to 2 hold the first group's type and entries 3 and 4 hold the second group's.
     */
    public final List<Integer> itemTypes = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_choose_size;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The anonymous TypeToken subclass keeps the generic List<CertificateType> type at
        // runtime, so Gson builds CertificateType objects rather than untyped maps.
        List<CertificateType> types = new Gson().fromJson(ToastUtil.getCertificateJson(this), new TypeToken<List<CertificateType>>() {
        }.getType());
        for (CertificateType type : types) {
            for (CertificateType.ItemsBean item : type.getItems()) {
                items.add(item);
                itemTypes.add(type.getCertificateType());
            }
        }
        RecyclerView list = findViewById(R.id.rc_choose_size);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SizeAdapter(this, items, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                choose(position);
            }

            @Override
            public void onButtonClick(int position) {
                choose(position);
            }
        }, 1));
        addClick(new int[]{R.id.iv_choose_back}, view -> finish());
    }

    /**
     * position must be a valid index into items; the type extra comes from itemTypes at that same
     * index.
     */
    public final void choose(int position) {
        CertificateType.ItemsBean item = items.get(position);
        Intent data = new Intent();
        data.putExtra("title", item.getItemTitle());
        data.putExtra("type", itemTypes.get(position));
        data.putExtra("background", item.getBackground());
        data.putExtra("pixelWidth", item.getPixelWidth());
        data.putExtra("pixelHeight", item.getPixelHeight());
        data.putExtra("printWidth", item.getPrintWidth());
        data.putExtra("printHeight", item.getPrintHeight());
        data.putExtra("printStandard", item.getPrintStandard());
        // setResult must come before finish so that the caller's onActivityResult receives 1002
        // with this Intent.
        setResult(1002, data);
        finish();
    }
}
