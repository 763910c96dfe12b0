/*
 * Shows a photo template, lets the user place, flip and rotate their own photo inside the
 * template's frame, and saves the composed screen to the album. initView reads the chosen template
 * name, category and photo path from preferences, loads the matching TemplateData row and its
 * image, and builds one tab and page per default category. It then posts layoutPuzzle so the frame
 * is sized only after layout. bindTemplate swaps in another template, and a result from the photo
 * picker re-runs layoutPuzzle with the new path. Saving captures the root view, writes it on a
 * worker thread, then sends analytics events on the UI thread and opens the save screen, whose
 * result can close this activity too.
 */
package com.vr9.cv62.tvl.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.template.adapter.TabMbAdapter;
import com.vr9.cv62.tvl.template.bean.TemplateData;
import com.vr9.cv62.tvl.template.fragment.TemplateMbItemFragment;
import com.vr9.cv62.tvl.template.view.puzzle.PuzzleView;
import com.vr9.cv62.tvl.utils.CenterLayoutManager;

import lib.common.android.util.BitmapUtil;
import app.template.puzzle.layout.PuzzleLayoutListener;
import app.template.sync.TemplateRepository;
import app.ads.AdDisplayHelper;
import app.ads.ImageCache;
import app.ads.ToastUtil;
import app.ads.VoidCallback;
import app.ads.LoadingDialog;
import app.ads.PrefUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 * The state fields templateName, templateClasses, templateData and userPicturePath are shared by
 * the tab setup, the frame layout and the save flow. The view fields carry ButterKnife bindings to
 * ids in activity_template.
 */
public class TemplateActivity extends BaseActivity {
    @BindView(R.id.iv_edit)
    public ImageView iv_edit;
    @BindView(R.id.iv_mb)
    public ImageView iv_mb;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.rl_tem)
    public RelativeLayout rl_tem;
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    @BindView(R.id.tv_water)
    public TextView tv_water;
    @BindView(R.id.iv_cancel_water)
    public ImageView iv_cancel_water;
    @BindView(R.id.cl_water_2)
    public ImageView cl_water_2;
    @BindView(R.id.recyclerview_tab)
    public RecyclerView recyclerview_tab;
    /**
     * Together these pick one TemplateData row, a name within a category. initView sets them from
     * preferences and bindTemplate replaces them.
     */
    public String templateName, templateClasses;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    public CenterLayoutManager layoutManager;
    public TabMbAdapter tabAdapter;
    /**
     * tabNames and fragments run in parallel: index i holds the title and the page for
     * defaultCategories[i], and the pager adapter reads fragments directly.
     */
    public List<String> tabNames = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    /**
     * An empty string means no photo has been chosen, and layoutPuzzle then builds no frame.
     */
    public String userPicturePath;
    public TemplateData templateData;
    public PuzzleView puzzleView;
    /**
     * classPosition is the current template's index among the rows of its category and is handed
     * to that category's page as "pos"; selectedIndex is the page and tab to open.
     */
    public int classPosition = 0,selectedIndex;

    /**
     * Needs templateClasses and templateName set first, because both scans and the selected page
     * depend on them.
     */
    public final void setupTabs() {
        // Counts the rows that come before the one named templateName. With rows A, B, C and
        // templateName B, classPosition ends at 1; with no match it ends at the row count.
        for (TemplateData row : LitePal.where("classes= ?", templateClasses).find(TemplateData.class)) {
            if (row.getName().equals(templateName)) break;
            classPosition++;
        }
        Log.e("初始化定位", "定位到类别：" + templateClasses + " pos = " + classPosition);
        tabNames = new ArrayList<>();
        for (int i = 0; i < TemplateRepository.defaultCategories.length; i++) {
            tabNames.add(TemplateRepository.defaultCategories[i]);
            Fragment fragment = new TemplateMbItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", TemplateRepository.defaultCategories[i]);
            // Only the page for the template's own category gets classPosition; every other page
            // gets -1.
            int pos=-1;
            if(TemplateRepository.defaultCategories[i].equals(templateClasses)){
                selectedIndex =  i;
            pos=classPosition;}
            bundle.putInt("pos",pos);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        layoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerview_tab.setLayoutManager(layoutManager);
        // A tab click moves the pager, centres the tab and notifies that item with payload 102, so
        // the adapter can do a partial rebind.
        tabAdapter = new TabMbAdapter(this, tabNames, pos -> {
            // 点击tab滑动ViewPager
            viewPager.setCurrentItem(pos);
            layoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), pos);
            tabAdapter.notifyItemChanged(pos, 102);
        });

        recyclerview_tab.setAdapter(tabAdapter);

        //viewpager
        viewPager.setAdapter(new TemplateFragmentAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(selectedIndex);
        // A limit equal to the category count keeps every created page alive, so switching tabs
        // does not recreate fragments.
        viewPager.setOffscreenPageLimit(TemplateRepository.defaultCategories.length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager can report a selection after the views are unbound; this guard keeps
                // the tab strip from being touched then.
                if (recyclerview_tab == null) return;
                tabAdapter.setSelectedPosition(position);
                layoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), position);
                tabAdapter.notifyItemChanged(position, 102);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabAdapter.setSelectedPosition(selectedIndex);
        // categoryIndex ends equal to the category count when templateClasses matches no category.
        int categoryIndex = 0;
        // When the category is found, this gives the same index as selectedIndex, and the strip
        // scrolls so that the selected tab is centred.
        for (int i = 0; i < TemplateRepository.defaultCategories.length; i++) {
            if (templateClasses.equals(TemplateRepository.defaultCategories[i])) break;
            categoryIndex++;
        }
         layoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), categoryIndex);
    }
    /**
     * Does nothing for a null row or once the views are unbound. Otherwise it adopts the row's
     * name and category, reloads the template image and lays the frame out again with the current
     * user photo.
     */
    public void bindTemplate(TemplateData data) {
        if(data!=null&&rl_tem!=null){
            templateName=data.getName();
            templateClasses=data.getClasses();
            // Assigned before the image load and layoutPuzzle, because both read templateData. The
            // image comes from the URL when that is non-empty and from the src field otherwise.
            templateData = data;
            (!templateData.getUrl().equals("") ? Glide.with(TemplateActivity.this).load(templateData.getUrl()) : Glide.with(TemplateActivity.this).load(templateData.getSrc())).into(iv_mb);
            layoutPuzzle();
        }
    }
    /**
     * Serves the prebuilt fragments list, so that list must be filled before setAdapter is called.
     */
    public class TemplateFragmentAdapter extends FragmentPagerAdapter {

        public TemplateFragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
        /**
         * Builds a PuzzleView holding the user photo and places it over the template's frame
         * rectangle inside rl_tem. Until flRoot has been measured (width above zero), or when
         * there is no template or no photo path, it does nothing. Each call first clears rl_tem,
         * so repeated calls replace the frame instead of stacking copies.
         */
        public final void layoutPuzzle(){
        if (flRoot != null && templateData != null && flRoot.getWidth() > 0) {

            if(!userPicturePath.equals("")){
                Log.e("asf1asf3","userPath= "+userPicturePath);
            rl_tem.removeAllViews();
            puzzleView = new PuzzleView(this);
            puzzleView.setPuzzleLayout(new PuzzleLayoutListener() {
                @Override
                public void layout() {

                }

            });
            puzzleView.setTouchEnable(true);
            //动画时长
            puzzleView.setAnimateDuration(300);
            puzzleView.setSelectedLineColor(Color.BLACK);
             puzzleView.setLineSize(0);
            puzzleView.addPiece(ToastUtil.loadBitmap(this, Uri.parse("file://"+userPicturePath)));
            // The template's x, y, width and height are fractions of rl_tem's size. For example, x
            // 0.1 and width 0.5 in a 1000 px wide container give a left margin of 100 and a width
            // of 500. The int casts truncate toward zero.
            int marginLeft =  (int)(templateData.getX() * rl_tem.getWidth());
            int marginTop =  ( int)(( templateData.getY())* rl_tem.getHeight());
            int width = (int) (( templateData.getWidth()) * rl_tem.getWidth());
            int height = (int) ((  templateData.getHeight())* rl_tem.getHeight());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.setMargins(marginLeft, marginTop, 0, 0);
            puzzleView.setLayoutParams(params);
        // iv_edit gets the same rectangle so it overlays the frame. Its params are cast to
        // ConstraintLayout params, so it must stay a direct child of a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)iv_edit.getLayoutParams();
        layoutParams.width=width;layoutParams.height=height;
        layoutParams.setMargins(marginLeft, marginTop, 0, 0);
        iv_edit.setLayoutParams(layoutParams);
            rl_tem.addView(puzzleView);
        }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_template;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // Each visit starts with the watermark on and no cached watermark-free bytes; saveToAlbum
        // reads hasWater.
        PrefUtil.putBoolean("hasWater", true);
        ImageCache.noWaterBytes = null;
        LitePal.where("classes!= ?", "收藏").find(TemplateData.class);
        templateName = PrefUtil.getString("templateName", "");
        templateClasses = PrefUtil.getString("templateClasses", "");
        userPicturePath=PrefUtil.getString("userTemplatePicture","");
        // Exactly one row must match. With zero or several matches templateData stays null, and
        // layoutPuzzle does nothing until bindTemplate supplies a row.
        List<TemplateData> rows = LitePal.where("classes = ? and name = ?",  templateClasses,templateName).find(TemplateData.class);
        if (rows.size() == 1) {
            templateData = rows.get(0);
            (!templateData.getUrl().equals("") ? Glide.with(TemplateActivity.this).load(templateData.getUrl()) : Glide.with(TemplateActivity.this).load(templateData.getSrc())).into(iv_mb);
        }
        setupTabs();
        // A stored top height above zero resizes iv_screen; zero or a missing value leaves the
        // layout's height in place.
        if(PrefUtil.getInt("screenTopH",0)>0){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)iv_screen.getLayoutParams();
            layoutParams.height = PrefUtil.getInt("screenTopH",0);
            iv_screen.setLayoutParams(layoutParams);
        }
        // Posting defers layoutPuzzle until after the first layout pass, when flRoot and rl_tem
        // have real sizes.
        rl_tem.post(()->{
            layoutPuzzle();
        });
    }
    @OnClick({  R.id.iv_save, R.id.iv_close, R.id.iv_cancel_water, R.id.tv_add_user_picture,R.id.tv_change,R.id.tv_another,R.id.tv_rotate})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // In the flip and rotate cases, the default piece is selected first when none is being
            // handled, so the action always has a target. All three do nothing before layoutPuzzle
            // has created a PuzzleView.
            case R.id.tv_another:
                if (puzzleView != null) {
                    if (puzzleView.getHandlingPiece() == null)
                        puzzleView.selectDefaultPiece();
                    puzzleView.flipVertically();
                }
                break;
            case R.id.tv_change:
                if (puzzleView != null) {
                    if (puzzleView.getHandlingPiece() == null)
                        puzzleView.selectDefaultPiece();
                    puzzleView.flipHorizontally();
                }
                break;
            case R.id.tv_rotate:
                if (puzzleView != null) {
                    if (puzzleView.getHandlingPiece() == null)
                        puzzleView.selectDefaultPiece();
                    puzzleView.rotate(90);
                }
                break;
            // When shouldHideAds is true the watermark is removed at once; otherwise it is removed
            // only through the unlock dialog's callback. Either way hasWater becomes false, so the
            // next save skips the watermark-free capture.
            case R.id.iv_cancel_water:
                // 免费去水印
                if (AdDisplayHelper.shouldHideAds()) {
                    tv_water.setVisibility(View.GONE);
                    iv_cancel_water.setVisibility(View.GONE);
                    PrefUtil.putBoolean("hasWater", false);
                    ToastUtil.showToast(this, "去水印成功");
                } else {
                    LoadingDialog.showUnlock(this, ToastUtil.getUnlockTip(),
                            () -> {
                                // The unlock callback can arrive after the views are unbound; in
                                // that case it returns before touching them.
                                if (tv_water == null) return;
                                tv_water.setVisibility(View.GONE);
                                iv_cancel_water.setVisibility(View.GONE);
                                PrefUtil.putBoolean("hasWater", false);
                                ToastUtil.showToast(this, "去水印成功");
                            });
                }
                break;
            case R.id.iv_save:
                // The edit overlay is hidden so it stays out of the captured image. onResume and
                // both failure paths make it visible again.
                iv_edit.setVisibility(View.INVISIBLE);
                saveToAlbum();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_add_user_picture:
                // Request 128 is handled in onActivityResult only for result 129, where the new
                // photo path is read back from userTemplatePicture.
                PrefUtil.putBoolean("mainInto", false);
                startActivityForResult(new Intent(TemplateActivity.this, AllPhotoActivity.class), 128);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the views are unbound are ignored.
        if (rl_tem == null) return;
        switch (requestCode) {
            case 128:
                if(resultCode== 129){
                    userPicturePath = PrefUtil.getString("userTemplatePicture", "");
                    layoutPuzzle();
                }

                break;
            // 1048 is the save screen opened after a successful save; its result 1181 closes this
            // activity as well.
            case 1048:
                if (resultCode == 1181) finish();
                break;
        }
    }


    /**
     * Restores the edit overlay that the save flow hid, for example on return from the save screen
     * or the photo picker.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (iv_edit != null) iv_edit.setVisibility(View.VISIBLE);

    }


    /**
     * Shows a loading dialog, takes a watermark-free capture when needed, then hands off to
     * ImageSaver. Exceptions thrown before the worker starts are caught below; write failures are
     * handled inside ImageSaver.
     */
    public final void saveToAlbum() {
        LoadingDialog.show(this, "正在存入相册");
        try {
            ImageSaver imageSaver = new ImageSaver(TemplateActivity.this);
            Bitmap noWaterBitmap = null;
            // With the watermark on, flRoot is captured once with tv_water hidden and then
            // tv_water is shown again, so ImageSaver's later capture includes the watermark.
            if (PrefUtil.getBoolean("hasWater", false)) {

                tv_water.setVisibility(View.INVISIBLE);

                noWaterBitmap = BitmapUtil.viewToBitmap(flRoot);
                tv_water.setVisibility(View.VISIBLE);
            }
            imageSaver.save(flRoot, noWaterBitmap, new VoidCallback() {
                @Override
                public void onComplete() {
                    // onComplete runs on the worker thread, so the rest of the work moves to the
                    // UI thread. A null flRoot means the views are gone.
                    runOnUiThread(() -> {
                        if (flRoot == null)
                            return;
                        PrefUtil.putBoolean("isGif", false);
                        PrefUtil.putInt("saveItem", 6);
                        LoadingDialog.dismiss();

                        // A template saved from the 热门 category is reported under another category
                        // that has a row with the same name. The last such row wins, and the
                        // templateClasses field itself is changed. With no such row it stays 热门.
                        if (templateClasses.equals("热门")) {
                            for (TemplateData row : LitePal.where("name = ? ", templateName).find(TemplateData.class)) {
                                if (!row.getClasses().equals("热门"))
                                    templateClasses = row.getClasses();
                            }
                        }
                        // Sends a count event that carries the category in use.
                        HashMap<String, String> classesMap = new HashMap<>();
                        classesMap.put("useClasses", templateClasses);
                        CountEvent classesEvent = new CountEvent("028-2.0.0-ui1");
                        classesEvent.addExtMap(classesMap);
                        JAnalyticsInterface.onEvent(TemplateActivity.this, classesEvent);
                        Log.e("asd1a3f", "classes= " + templateClasses);

                        // Only when useSelectType is 0 are the two extra events sent, one with a
                        // fixed category value and one with the template name.
                        if (PrefUtil.getInt("useSelectType", 0) == 0) {
                            HashMap<String, String> fashionMap = new HashMap<>();
                            fashionMap.put("useClasses", "时尚");
                            CountEvent fashionEvent = new CountEvent("100_1.3.4_function38");
                            fashionEvent.addExtMap(fashionMap);
                            JAnalyticsInterface.onEvent(TemplateActivity.this, fashionEvent);

                            HashMap<String, String> nameMap = new HashMap<>();
                            nameMap.put("useName", templateName);
                            CountEvent nameEvent = new CountEvent("117_1.5.2_function53");
                            nameEvent.addExtMap(nameMap);
                            JAnalyticsInterface.onEvent(TemplateActivity.this, nameEvent);
                        }
                        // The clickTemplateAd flag decides which of two events records the
                        // template name.
                        if (PrefUtil.getBoolean("clickTemplateAd", false)) {
                            HashMap<String, String> nameMap = new HashMap<>();
                            nameMap.put("useName", templateName);
                            CountEvent nameEvent = new CountEvent("027-2.0.0-function10");
                            nameEvent.addExtMap(nameMap);
                            JAnalyticsInterface.onEvent(TemplateActivity.this, nameEvent);

                        } else {
                            HashMap<String, String> nameMap = new HashMap<>();
                            nameMap.put("useName", templateName);
                            CountEvent nameEvent = new CountEvent("023-2.0.0-function6");
                            nameEvent.addExtMap(nameMap);
                            JAnalyticsInterface.onEvent(TemplateActivity.this, nameEvent);
                        }
                        // Each category listed here has its own event; any other category sends
                        // none at this step.
                        if (templateClasses.equals("清新少女"))
                            ToastUtil.trackEvent(TemplateActivity.this, "029-2.0.0-ui2", "useName", templateName);
                        else if (templateClasses.equals("杂志大片"))
                            ToastUtil.trackEvent(TemplateActivity.this, "030-2.0.0-ui3", "useName", templateName);
                        else if (templateClasses.equals("复古文艺"))
                            ToastUtil.trackEvent(TemplateActivity.this, "031-2.0.0-ui4", "useName", templateName);
                        else if (templateClasses.equals("暗调"))
                            ToastUtil.trackEvent(TemplateActivity.this, "032-2.0.0-ui5", "useName", templateName);
                        else if (templateClasses.equals("Ootd"))
                            ToastUtil.trackEvent(TemplateActivity.this, "033-2.0.0-ui6", "useName", templateName);
                        else if (templateClasses.equals("Y2k辣妹"))
                            ToastUtil.trackEvent(TemplateActivity.this, "034-2.0.0-ui7", "useName", templateName);
                        else if (templateClasses.equals("氛围感"))
                            ToastUtil.trackEvent(TemplateActivity.this, "035-2.0.0-ui8", "useName", templateName);
                        else if (templateClasses.equals("韩综画报"))
                            ToastUtil.trackEvent(TemplateActivity.this, "036-2.0.0-ui9", "useName", templateName);

                        // The save screen is opened only after all the tracking above, with
                        // request code 1048 so that its result can close this activity.
                        ToastUtil.showToast(TemplateActivity.this, "成功保存至相册");
                        Intent intent = new Intent(TemplateActivity.this, SaveActivity.class);
                        startActivityForResult(intent, 1048);
                    });

                }
            });

        } catch (Exception e) {
            // Undoes the UI state that a failed start leaves behind: dismisses the dialog, reports
            // the failure and shows the overlay again.
            e.printStackTrace();
            runOnUiThread(() -> {
                LoadingDialog.dismiss();
                ToastUtil.showToast(TemplateActivity.this, "存入相册失败");
                if (iv_edit != null) iv_edit.setVisibility(View.VISIBLE);

            });


        }
    }

    /**
     * Inner class, so save reads the activity's views and fields (cl_water_2, iv_edit) directly.
     */
    public class ImageSaver {
        public Context context;

        public ImageSaver(Context context) {
            this.context = context;
        }

        public void save(final View view, final Bitmap noWaterBitmap, final VoidCallback callback) throws
                ParseException {
            // The shot is taken on the calling thread before the worker starts. The file name is
            // shot.toString() plus ".png", and it is kept in preferences under
            // mattingSaveFileName.
            Bitmap shot = BitmapUtil.viewToBitmap(view);
            // cl_water_2 is made visible only after the shot, so it is not part of the saved
            // bitmap.
            if (cl_water_2 != null)
                cl_water_2.setVisibility(View.VISIBLE);
            PrefUtil.getBoolean("hasWater", false);
            String fileName = shot.toString() + ".png";
            PrefUtil.putString("mattingSaveFileName", fileName);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker fills the static ImageCache fields. noWaterBytes is set only when
                    // a watermark-free capture was passed in; otherwise it keeps the null that
                    // initView set.
                    if (noWaterBitmap != null) {
                        ImageCache.noWaterBytes = ToastUtil.convertBitmap(noWaterBitmap);

                    }
                    ImageCache.photoBytes = ToastUtil.convertBitmap(shot);

                    try {
                        ToastUtil.saveBitmap(shot, fileName, TemplateActivity.this);
                        // The callback runs on the worker thread and only after a successful
                        // write. A failed write is told as the caller's failure path tells it.
                        callback.onComplete();
                    } catch (IOException e) {
                        // Mirrors the failure path in saveToAlbum, posted to the UI thread because
                        // this code runs on the worker.
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(TemplateActivity.this, "存入相册失败");
                            if (iv_edit != null) iv_edit.setVisibility(View.VISIBLE);
                        });
                    }
                }
            }).start();
        }

    }
}
