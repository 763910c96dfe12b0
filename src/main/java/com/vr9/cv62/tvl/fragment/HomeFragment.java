/*
 * Drives the home screen: a banner carousel with one indicator dot per page, a set of shortcut
 * buttons, and a camera entry that asks for the CAMERA permission first. initBanner builds the
 * page list, the tap handler and the dots, and onPageSelected then keeps exactly one dot enabled
 * for the page shown. Banner taps and button clicks share lastClickTime, so any accepted tap
 * blocks every other tap for 1000 ms. Several paths cast the host context to MainActivity, so the
 * fragment must be hosted by that activity.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.CameraActivity;
import com.vr9.cv62.tvl.CertificateTypeActivity;
import com.vr9.cv62.tvl.HistoryActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.shared.lib.core.adapter.BannerAdapter;
import app.template.sync.IndexSelectListener;
import app.permission.dialog.PermissionDialogs;
import app.ads.PrefUtil;
import app.shared.lib.core.util.ScreenUtil;
import app.ads.ToastUtil;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.banner_home)
    public Banner banner_home;
    @BindView(R.id.ll_top)
    public LinearLayout ll_top;
    @BindView(R.id.ll_point_group)
    public LinearLayout ll_point_group;

    /**
     * Resource IDs of the banner pages in display order, either two or three entries; the dots,
     * the tap mapping and onPageSelected all depend on its size.
     */
    public ArrayList<Integer> bannerImages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // ll_top is made visible only on notched screens; elsewhere it keeps the visibility the
        // layout gives it.
        if (ScreenUtil.hasNotch(requireContext())) {
            ll_top.setVisibility(View.VISIBLE);
        }

        initBanner();
    }

    public final void initBanner() {
        // The URL page is added in the middle only when ToastUtil.isUrlEnabled() returns false, so
        // with three pages index 1 is the URL page, and with two pages index 1 is the last page.
        bannerImages.add(R.mipmap.bg_home_work);
        if (!ToastUtil.isUrlEnabled()) {
            bannerImages.add(R.mipmap.bg_home_url);
        }
        bannerImages.add(R.mipmap.bg_home_top);
        BannerAdapter bannerAdapter = new BannerAdapter();
        bannerAdapter.setItemSelectListener(new IndexSelectListener() {
            @Override
            public void onIndexSelected(int position) {
                // Shares lastClickTime with onViewClicked, and a rejected tap does not update it:
                // after an accepted tap at 5000 ms, a tap at 5600 is dropped and one at 6000 is
                // taken.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                //记录本次点击时间
                lastClickTime = System.currentTimeMillis();
                // Page 0 opens the camera, asking for the permission first when it is not yet
                // granted.
                if (position == 0) {
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Confirming requests CAMERA with code 103, which
                        // onRequestPermissionsResult checks before launching; cancelling only
                        // shows the no_permission toast.
                        PermissionDialogs.showPermissionDialog(requireContext(), 1, new PermissionDialogs.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 103);
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(requireContext(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        launchCamera();
                    }
                } else if (position == 1 && bannerImages.size() > 2) {
                    //若有URL图，打开URL所在页面
                    ToastUtil.reportEvent(requireContext(), "025-3.1.0-function10");
                    ((MainActivity) requireContext()).selectUrlTab();
                } else {
                    //其余情况跳转到漫画脸页面
                    ((MainActivity) requireContext()).onAiTemplateChosen("漫画脸", "", "");
                }
            }

            public void onItemChecked(int i) {

            }
        });
        // Gives the page list and tap handler to the banner and shows page 0 before auto-play
        // starts.
        banner_home.setPages(bannerImages, bannerAdapter);
        banner_home.setOffscreenPageLimit(2);
        banner_home.setCurrentPage(0);

        banner_home.start();
        //初始化指示器
        for (int i = 0; i < bannerImages.size(); i++) {
            //循环创建小圆点控件
            ImageView view = new ImageView(requireContext());
            view.setBackgroundResource(R.drawable.point_download_selector);

            // Sizes are raw pixels, not dp; every dot after the first gets a 30 px left gap, so
            // three dots span 15 + 45 + 45 = 105 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);

            // Dot 0 starts enabled to match setCurrentPage(0); the enabled state is what
            // onPageSelected toggles.
            if (i == 0) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
                layoutParams.leftMargin = 30;
            }

            layoutParams.bottomMargin = 10;
            view.setLayoutParams(layoutParams);
            ll_point_group.addView(view);//需要添加到容器中 否则不显示
        }

        banner_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ll_point_group is null once the bindings are cleared, so late page events are
                // ignored.
                if (ll_point_group != null) {
                    // Enables the new page's dot, then disables the others by index; with two
                    // pages only dots 0 and 1 exist, so cases 0 and 1 return before touching dot
                    // 2. With three pages and position 1, dot 1 ends up on and dots 0 and 2 off.
                    ll_point_group.getChildAt(position).setEnabled(true);
                    switch (position) {
                        case 0:
                            ll_point_group.getChildAt(1).setEnabled(false);
                            if (bannerImages.size() <= 2) {
                                return;
                            }

                            ll_point_group.getChildAt(2).setEnabled(false);
                            break;
                        case 1:
                            ll_point_group.getChildAt(0).setEnabled(false);
                            if (bannerImages.size() <= 2) {
                                return;
                            }

                            ll_point_group.getChildAt(2).setEnabled(false);
                            break;
                        case 2:
                            ll_point_group.getChildAt(1).setEnabled(false);
                            ll_point_group.getChildAt(0).setEnabled(false);
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results arriving after the fragment is detached are dropped, since requireContext would
        // throw.
        if (!isAdded())
            return;

        // Only the first permission entry is read; a grant launches the camera only for code 103,
        // while a denial shows the toast regardless of the code.
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 103) {
                    launchCamera();
                }
            } else {
                Toast.makeText(requireContext(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Opens CameraActivity with zero sizes, an empty title and a fixed background string; the
     * result returns to this fragment under request code 0.
     */
    public final void launchCamera() {
        Intent intent = new Intent(requireContext(), CameraActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("pixelWidth", 0);
        intent.putExtra("pixelHeight", 0);
        intent.putExtra("printWidth", 0);
        intent.putExtra("printHeight", 0);
        intent.putExtra("background", "白");

        startActivityForResult(intent, 0);
    }

    /**
     * Time in milliseconds of the last accepted tap, shared by the banner handler and
     * onViewClicked.
     */
    public long lastClickTime;

    /**
     * Reached through HomeFragment_ViewBinding for the eight listed views. After the 1000 ms
     * guard, the five certificate entries each store a distinct homePhotoSelect value (0, 2, 4, 1,
     * 3) and then open CertificateTypeActivity. History opens HistoryActivity, and the two size
     * images pass 0 or 3 to MainActivity.selectCertificate.
     */
    @OnClick({R.id.csl_common_size, R.id.csl_type_certificate, R.id.csl_common_travel, R.id.csl_type_card, R.id.csl_common_language, R.id.tv_home_history, R.id.iv_one_size, R.id.iv_two_size})
    public void onViewClicked(View view) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        //记录本次点击时间
        lastClickTime = System.currentTimeMillis();

        Intent intent;
        switch (view.getId()) {
            case R.id.csl_common_size:
                PrefUtil.putValue("homePhotoSelect", 0);
                intent = new Intent(requireContext(), CertificateTypeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.csl_type_certificate:
                PrefUtil.putValue("homePhotoSelect", 2);
                intent = new Intent(requireContext(), CertificateTypeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.csl_common_travel:
                PrefUtil.putValue("homePhotoSelect", 4);
                intent = new Intent(requireContext(), CertificateTypeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.csl_type_card:
                PrefUtil.putValue("homePhotoSelect", 1);
                intent = new Intent(requireContext(), CertificateTypeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.csl_common_language:
                PrefUtil.putValue("homePhotoSelect", 3);
                intent = new Intent(requireContext(), CertificateTypeActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_home_history:
                intent = new Intent(requireContext(), HistoryActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_one_size:
                ((MainActivity)requireContext()).selectCertificate(0);
                break;
            case R.id.iv_two_size:
                ((MainActivity)requireContext()).selectCertificate(3);
                break;
        }
    }
}
