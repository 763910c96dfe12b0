package com.vr9.cv62.tvl.template.oldphoto;

import com.vr9.cv62.tvl.template.AgeChangeActivity;

import app.template.sync.FaceApi;

/**
 * Old-photo repair: the same making and saving as the age change, with the Baidu colourizing of
 * the picked photo and its own reward page.
 */
public class OldPhotoActivity extends AgeChangeActivity {

    @Override
    public int adPage() {
        return 6666;
    }

    @Override
    public String transform(String imageBase64) {
        return FaceApi.repairOldPhoto(imageBase64);
    }
}
