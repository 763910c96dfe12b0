/*
 * Shows the save screen for one photo record, found in LitePal by the "time" extra, with a
 * ViewPager holding a single-photo page and an unlimited page plus two indicator dots. initView
 * reads the "type" extra, which picks the back control and decides whether a save closes the
 * screen. It also fills prices from BFYConfig keys and chooses the vip or non-vip panels. Saving
 * starts in onViewClicked: without storage write permission it asks first, and
 * onRequestPermissionsResult completes the save; with permission it calls each fragment's
 * saveToGallery and stores the returned paths on the history row. Result codes 1001 and 1003 go
 * back to the caller, and a 1003 coming back from PhotoDetailActivity is passed on.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.fragment.SingleFragment;
import com.vr9.cv62.tvl.fragment.UnlimitedFragment;

import app.idphoto.common.core.adapter.FragmentListAdapter;
import app.permission.dialog.PermissionDialogs;
import app.ads.ToastUtil;
import app.ads.PrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 照片下载页面
 */
public class DownloadActivity extends BaseActivity {
    public static List<String> imageList = new ArrayList<>();
    @BindView(R.id.iv_download_background)
    public ImageView iv_download_background;

    @BindView(R.id.tv_pixed_size)
    public TextView tv_pixed_size;
    @BindView(R.id.tv_print_size)
    public TextView tv_print_size;
    @BindView(R.id.tv_file_size)
    public TextView tv_file_size;
    @BindView(R.id.tv_back_to_main)
    public TextView tv_back_to_main;
    @BindView(R.id.iv_download_back)
    public ImageView iv_download_back;

    /**
     * Handles clicks for all nine listed views by view id; each case either switches tabs, saves,
     * opens the detail screen, closes the screen or reports an event.
     */
    @OnClick({R.id.tv_back_to_main, R.id.ll_single_download, R.id.ll_unlimited_download, R.id.rl_to_pay,
            R.id.rl_see_detail, R.id.iv_download_back, R.id.tv_save_certificate, R.id.iv_single_photo,
            R.id.iv_vip_print})
    public void onViewClicked(View view) {
        // Set only by the two cases that open PhotoDetailActivity; the other cases never read it.
        Intent intent = null;
        switch (view.getId()) {
        // Tab switch: the chosen tab text turns blue and the other grey. Underlines use INVISIBLE
        // so the tab row keeps its layout, while the panels use GONE so the hidden panel frees its
        // space.
        case R.id.ll_unlimited_download:
            tv_single_download.setTextColor(getResources().getColor(R.color.b2b2b2));
            tv_unlimited_download.setTextColor(getResources().getColor(R.color.text_blue));
            view_single.setVisibility(View.INVISIBLE);
            view_unlimited.setVisibility(View.VISIBLE);
            csl_single_download.setVisibility(View.GONE);
            csl_unlimited_download.setVisibility(View.VISIBLE);
            break;
        case R.id.ll_single_download:
            tv_single_download.setTextColor(getResources().getColor(R.color.text_blue));
            tv_unlimited_download.setTextColor(getResources().getColor(R.color.b2b2b2));
            view_single.setVisibility(View.VISIBLE);
            view_unlimited.setVisibility(View.INVISIBLE);
            csl_single_download.setVisibility(View.VISIBLE);
            csl_unlimited_download.setVisibility(View.GONE);
            break;
        case R.id.tv_save_certificate:
            // Permission is checked on every save click; once granted, the request dialog is
            // skipped and the save runs straight away.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showPermissionDialog(this, 2, new PermissionDialogs.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Both storage permissions are requested under code 102.
                        // onRequestPermissionsResult does not check this code; it matches on the
                        // first permission name instead.
                        ActivityCompat.requestPermissions(DownloadActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(DownloadActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // If a fragment reference is null, an empty path is what gets stored for it on the
                // history row.
                String singleFilePath = "";
                String unlimitedFilePath = "";
                //不为空
                // Without a history row, the else branch below produces both images and stores
                // nothing.
                if (historyInfo != null && !TextUtils.isEmpty(historyInfo.getSingleFilePath()) && !TextUtils.isEmpty(historyInfo.getUnlimitedFilePath())) {
                    //需要校验图片是否为空，图片是否已经删除,图片不为空直接返回
                    File single = new File(historyInfo.getSingleFilePath());
                    File unlimited = new File(historyInfo.getUnlimitedFilePath());
                    // Both files still on disk means the photos were already saved, so it only
                    // shows a toast and returns without setting a result or finishing.
                    if (single.exists() && unlimited.exists()) {
                        ToastUtils.showLong("已保存相册");
                        return;
                    } else {
                        // Only the file that is missing is saved again, and each change is written
                        // to the row whose currentTime matches. For example, if the single file
                        // was deleted and the unlimited file still exists, only the single image
                        // is saved and only its path changes.
                        if (!single.exists()) {
                            if (singleFragment != null) {
                                singleFilePath = singleFragment.saveToGallery();
                            }
                            historyInfo.setSingleFilePath(singleFilePath);
                            historyInfo.updateAll("currentTime=?", historyInfo.getCurrentTime());
                        }
                        if (!unlimited.exists()) {
                            if (unlimitedFragment != null) {
                                unlimitedFilePath = unlimitedFragment.saveToGallery();
                            }
                            historyInfo.setUnlimitedFilePath(unlimitedFilePath);
                            historyInfo.updateAll("currentTime=?", historyInfo.getCurrentTime());
                        }
                        // With type 1 the screen stays open after the toast. Any other type falls
                        // through to setResult(1003) and finish below.
                        if (type == 1) {
                            ToastUtils.showLong("证件照已保存至「系统相册」");
                            return;
                        }
                    }
                } else {
                    if (singleFragment != null) {
                        singleFilePath = singleFragment.saveToGallery();
                    }
                    if (unlimitedFragment != null) {
                        unlimitedFilePath = unlimitedFragment.saveToGallery();
                    }
                    //为空需要保存图片，并且设置保存路径
                    if (historyInfo != null) {
                        historyInfo.setSingleFilePath(singleFilePath);
                        historyInfo.setUnlimitedFilePath(unlimitedFilePath);
                        historyInfo.updateAll("currentTime=?", historyInfo.getCurrentTime());
                    }
                    if (type == 1) {
                        ToastUtils.showLong("证件照已保存至「系统相册」");
                        return;
                    }
                }
                // 1003 reports a finished save to the caller; onActivityResult uses the same code
                // to pass on a save that PhotoDetailActivity finished.
                setResult(1003);
                finish();
            }
            break;
        // The detail screen gets the record time and a type: 0 for the single photo and 1 for the
        // print layout. It is started with request code 0, and onActivityResult only looks at a
        // 1003 result.
        case R.id.iv_single_photo:
            intent = new Intent(this, PhotoDetailActivity.class);
            intent.putExtra("time", historyInfo.getCurrentTime());
            intent.putExtra("type", 0);
            startActivityForResult(intent, 0);
            break;
        case R.id.iv_vip_print:
            intent = new Intent(this, PhotoDetailActivity.class);
            intent.putExtra("time", historyInfo.getCurrentTime());
            intent.putExtra("type", 1);
            startActivityForResult(intent, 0);
            break;
        // Sets 1001 and deliberately has no break, so the code falls into the back-arrow case and
        // finishes the screen.
        case R.id.tv_back_to_main:
            setResult(1001);
            //继续执行下面的关闭页面
        case R.id.iv_download_back:
            finish();
            break;
        // Both pay entries only report an analytics event here; the event name depends on type.
        case R.id.rl_to_pay:
            reportSinglePay();
            break;
        case R.id.rl_see_detail:
            reportVipPay();
            break;

        default:
        }
    }

    @BindView(R.id.csl_single_download)
    public ConstraintLayout csl_single_download;
    @BindView(R.id.csl_unlimited_download)
    public ConstraintLayout csl_unlimited_download;
    @BindView(R.id.tv_single_download)
    public TextView tv_single_download;
    @BindView(R.id.tv_unlimited_download)
    public TextView tv_unlimited_download;
    @BindView(R.id.view_single)
    public View view_single;
    @BindView(R.id.view_unlimited)
    public View view_unlimited;
    @BindView(R.id.iv_single_photo)
    public ImageView iv_single_photo;
    @BindView(R.id.iv_vip_print)
    public ImageView iv_vip_print;
    @BindView(R.id.csl_download_vip)
    public ConstraintLayout csl_download_vip;
    @BindView(R.id.csl_download_normal)
    public ConstraintLayout csl_download_normal;
    @BindView(R.id.csl_download_unvip)
    public ConstraintLayout csl_download_unvip;
    @BindView(R.id.csl_vip_save)
    public ConstraintLayout csl_vip_save;
    @BindView(R.id.tv_unlimited_origin_price)
    public TextView tv_unlimited_origin_price;
    @BindView(R.id.tv_single_origin_price)
    public TextView tv_single_origin_price;
    @BindView(R.id.tv_unlimited_price)
    public TextView tv_unlimited_price;
    @BindView(R.id.tv_single_price)
    public TextView tv_single_price;
    @BindView(R.id.vp_download)
    public ViewPager vp_download;
    /**
     * Page index follows list order, 0 for single and 1 for unlimited. The two indicator dots in
     * initView rely on this order.
     */
    public List<Fragment> fragments;
    public FragmentListAdapter pagerAdapter;
    public SingleFragment singleFragment = new SingleFragment();
    public UnlimitedFragment unlimitedFragment = new UnlimitedFragment();
    /**
     * Stays null when no LitePal row matches the "time" extra.
     */
    public HistoryInfo historyInfo;
    /**
     * Comes from the "type" intent extra with default 0. A value of 0 shows the back-to-main text
     * and closes the screen after a save; any other value shows the back arrow, and a value of 1
     * keeps the screen open after saving.
     */
    public int type = 0;
    @BindView(R.id.ll_point_group)
    public LinearLayout ll_point_group;
    @BindView(R.id.tv_title_left)
    public TextView tv_title_left;

    @Override
    public int getLayout() {
        return R.layout.activity_download;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The same time string keys both the fragments' arguments and the history lookup, so the
        // pages and the info labels describe the same record.
        String time = getIntent().getStringExtra("time");
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tv_back_to_main.setVisibility(View.VISIBLE);
            iv_download_back.setVisibility(View.GONE);
        } else {
            tv_back_to_main.setVisibility(View.GONE);
            iv_download_back.setVisibility(View.VISIBLE);
        }
        // The paint is modified in place so the original prices are drawn with a line through
        // them.
        tv_unlimited_origin_price.getPaint().setAntiAlias(true);
        //加上中划线
        tv_unlimited_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_unlimited_origin_price.setText("原价：¥ " + BFYConfig.getOtherParamsForKey("original_price", "36"));

        tv_single_origin_price.getPaint().setAntiAlias(true);
        //加上中划线
        tv_single_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_single_origin_price.setText("原价：¥ " + BFYConfig.getOtherParamsForKey("oneOriginalPrice", "3"));
        tv_single_price.setText(BFYConfig.getOtherParamsForKey("oneMoney", "1.5"));

        fragments = new ArrayList<>();
        fragments.add(singleFragment);
        fragments.add(unlimitedFragment);
        // A single Bundle is shared by both fragments, so both receive the same "time" value.
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        singleFragment.setArguments(bundle);
        unlimitedFragment.setArguments(bundle);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vp_download.setAdapter(pagerAdapter);
        // If several rows share this time, only the first is used.
        List<HistoryInfo> all = LitePal.where("currentTime=?", time).find(HistoryInfo.class);
        if (all.size() != 0) {
            historyInfo = all.get(0);
            tv_title_left.setText(historyInfo.getTitle());
            tv_print_size.setText(historyInfo.getPrintWidth() + "x" + historyInfo.getPrintHeight() + "mm");
            tv_pixed_size.setText(historyInfo.getPixelWidth() + "x" + historyInfo.getPixelHeight() + "px");
            tv_file_size.setText("60KB-200KB");
        }
        // The vip panel shows if any of the four conditions holds. Because of short-circuit
        // evaluation, historyInfo.isSingleBuy() is only called when the first three are all false.
        if (PrefUtil.getBoolean("isPro", false) || !BFYMethod.isShowAdState() || BFYMethod.isReviewState() || historyInfo.isSingleBuy()) {
            csl_download_vip.setVisibility(View.VISIBLE);
            csl_download_unvip.setVisibility(View.GONE);
            // csl_vip_save is only touched in this branch; the non-vip branch leaves it in
            // whatever state the layout gives it.
            csl_vip_save.setVisibility(View.VISIBLE);
        } else {
            csl_download_vip.setVisibility(View.GONE);
            csl_download_unvip.setVisibility(View.VISIBLE);
        }
        tv_unlimited_price.setText(BFYConfig.getOtherParamsForKey("money", "18"));
        // Builds two 15x15 px dots, the second 30 px to the right of the first. Only the first
        // starts enabled, and the selector drawable draws enabled and disabled dots differently.
        for (int i = 0; i < 2; i++) {
            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.point_download_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
                params.leftMargin = 30;
            }
            params.bottomMargin = 10;
            point.setLayoutParams(params);
            ll_point_group.addView(point);
        }
        vp_download.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Enables the dot for the new page and disables the other one, which only works
                // for exactly two pages. For example, position 1 enables child 1 and disables
                // child 0.
                ll_point_group.getChildAt(position).setEnabled(true);
                if (position == 0) {
                    ll_point_group.getChildAt(1).setEnabled(false);
                } else {
                    ll_point_group.getChildAt(0).setEnabled(false);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A save finished on the detail screen closes this screen as well and passes 1003 up to
        // its caller.
        if (resultCode == 1003) {
            setResult(1003);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches on the first permission name rather than the request code, and reads only
        // grantResults[0], which is the write permission because it is requested first.
        if (permissions.length > 0 && (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            //返回授权结果
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (singleFragment != null) {
                    singleFragment.saveToGallery();
                }
                if (unlimitedFragment != null) {
                    unlimitedFragment.saveToGallery();
                }
                // Follows the same type rule as the click path: type 1 stays open with a toast,
                // and any other type returns 1003 and closes.
                if (type == 1) {
                    ToastUtils.showLong("证件照已保存至「系统相册」");
                } else {
                    setResult(1003);
                    finish();
                }
            } else {
                Toast.makeText(DownloadActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The event name has the camera prefix when type is 0 and the history prefix for any other
     * type.
     */
    public final void reportSinglePay() {
        ToastUtil.reportEvent(this, type == 0 ? "camera_single_to_pay" : "history_single_to_pay");
    }

    public final void reportVipPay() {
        ToastUtil.reportEvent(this, type == 0 ? "camera_vip_to_pay" : "history_vip_to_pay");
    }
}
