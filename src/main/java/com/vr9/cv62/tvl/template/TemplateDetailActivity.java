package com.vr9.cv62.tvl.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.template.bean.TemplateClickData;
import com.vr9.cv62.tvl.template.bean.TemplateData;

import app.ads.AdDisplayHelper;
import app.ads.LoadingDialog;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import app.template.sync.TemplateRepository;

import java.util.List;

import org.litepal.LitePal;

/**
 * Shows the template at a position of a category's list (TemplateRepository.loadTemplates) and
 * starts the making: a locked VIP template first asks for a reward video (unlockThen, which the
 * editor's template list uses too), then the click is counted for the hot list and
 * TemplateActivity opens on it.
 */
public class TemplateDetailActivity extends BaseActivity {
    public TemplateData templateData;

    public static void start(Context context, String category, int position) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void launch(Context context, String category, int position) {
        start(context, category, position);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_template_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        List<TemplateData> datas = TemplateRepository.loadTemplates(getIntent().getStringExtra("category"));
        int position = getIntent().getIntExtra("position", 0);
        if (position < 0 || position >= datas.size()) {
            finish();
            return;
        }
        templateData = datas.get(position);
        ImageView preview = findViewById(R.id.iv_template_preview);
        if (templateData.getUrl().equals("")) {
            Glide.with(this).load(templateData.getPreViewSrc()).into(preview);
        } else {
            Glide.with(this).load(templateData.getPreViewUrl()).into(preview);
        }
        ((TextView) findViewById(R.id.tv_template_title)).setText(templateData.getName());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_make).setOnClickListener(v -> unlockThen(this, templateData, this::makeTemplate));
    }

    /**
     * Runs next at once for an unlocked template; a locked one first asks for the reward video,
     * and the reward stores the unlock time on the row and in the database.
     */
    public static void unlockThen(Activity activity, TemplateData data, Runnable next) {
        if (AdDisplayHelper.isTemplateUnlocked(data)) {
            next.run();
            return;
        }
        LoadingDialog.showRewardAd(activity, ToastUtil.getRewardAdId(), () -> {
            data.setTime(System.currentTimeMillis());
            TemplateRepository.updateTemplateTime(data.getName(), data.getTime());
            next.run();
        }, 1148);
    }

    public void makeTemplate() {
        List<TemplateClickData> clicks = LitePal.where("name = ?", templateData.getName()).find(TemplateClickData.class);
        TemplateClickData clickData = clicks.isEmpty() ? new TemplateClickData() : clicks.get(0);
        clickData.setName(templateData.getName());
        clickData.setClickTimes(clicks.isEmpty() ? 1 : clickData.getClickTimes() + 1);
        clickData.save();
        PrefUtil.putString("templateName", templateData.getName());
        PrefUtil.putString("templateClasses", templateData.getClasses());
        startActivity(new Intent(this, TemplateActivity.class));
    }
}
