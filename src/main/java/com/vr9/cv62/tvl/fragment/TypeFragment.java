/*
 * Lets the user pick a photo category and a size within it, then take a photo or choose one from
 * the album for that size. Categories are parsed from the certificate.json asset when the view is
 * created. The index saved under "homePhotoSelect" picks the starting category, and tapping a
 * category swaps the size list in place. selectBean holds the tapped size and is read later by
 * startCamera and the album flow, so it is set before either runs. Camera access goes through a
 * permission dialog and request code 102, handled in onRequestPermissionsResult, while album
 * access goes through PermissionHelper.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.CameraActivity;
import com.vr9.cv62.tvl.ImageSelectActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.adapter.SizeAdapter;
import com.vr9.cv62.tvl.adapter.TypeAdapter;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.CertificateType;
import app.permission.dialog.PermissionDialogs;
import com.vr9.cv62.tvl.listener.OnItemClickListener;
import app.ads.ImageCache;
import com.vr9.cv62.tvl.utils.PermissionHelper;
import app.photo.common.base.utils.ImagePicker;
import com.vr9.cv62.tvl.utils.SpUtil;
import com.vr9.cv62.tvl.utils.StatisticsUtil;
import app.shared.lib.core.adapter.BannerAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class TypeFragment extends BaseFragment {

    @BindView(R.id.rc_common_size)
    RecyclerView rc_common_size;
    @BindView(R.id.rc_type_certificate)
    RecyclerView rc_type_certificate;

    /**
     * Parsed from certificate.json. Each entry is one category with its own list of sizes and a
     * certificate type.
     */
    private List<CertificateType> certificateTypes;
    /**
     * Sizes of the category now shown. Positions from the size adapter index into it, so it is
     * swapped at the same time as the adapter data.
     */
    private List<CertificateType.ItemsBean> itemList;
    private SizeAdapter sizeAdapter;

    /**
     * The size last tapped in the list. startCamera and both dialog buttons read it, and every
     * click path assigns it before opening the camera or the dialog.
     */
    private CertificateType.ItemsBean selectBean;
    private TypeAdapter typeAdapter;
    /**
     * Holds the category index read from storage when the views are set up.
     */
    private int selectedIndex = 0;

    /**
     * Shared by the size list and both dialog buttons, so a tap on any of them within 1000 ms of
     * the last accepted tap is dropped.
     */
    private long lastClickTime = 0L;
    /**
     * The shown category's type: taken from the saved category index, then from each tap.
     */
    private int photoType = 1;

    //存储权限
    private final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    public void finishCreateView(Bundle state) {
        //初始化 证件照的Recycler View
        setupViews();
    }

    /**
     * Only the first permission and its first grant result are checked. A camera grant opens the
     * camera for the current selectBean, and any denial shows the no-permission toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result can arrive after the fragment is detached. Returning early keeps
        // requireActivity and getResources from throwing.
        if (!isAdded()) {
            return;
        }
        if (permissions.length > 0) {
            // Only request code 102 is handled. The camera dialogs below request with it, and the
            // storage branch opens the album with code 101.
            if (requestCode == 102) {
                if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ImagePicker.openAlbum(requireActivity(), 101);
                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCamera();
                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    //开启相机
    private void startCamera() {
        // Sends the tapped size's title, pixel and print dimensions, background and print
        // standard, plus the current category's photoType, to CameraActivity. selectBean must
        // already be set.
        StatisticsUtil.onEvent(requireActivity(), "directory_into_camera");
        Intent intent = new Intent(requireActivity(), CameraActivity.class);
        intent.putExtra("title", selectBean.getItemTitle());
        intent.putExtra("type", photoType);
        intent.putExtra("pixelWidth", selectBean.getPixelWidth());
        intent.putExtra("pixelHeight", selectBean.getPixelHeight());

        intent.putExtra("printWidth", selectBean.getPrintWidth());
        intent.putExtra("printHeight", selectBean.getPrintHeight());

        intent.putExtra("background", selectBean.getBackground());
        intent.putExtra("printStandard", selectBean.getPrintStandard());
        startActivityForResult(intent, 0);
    }

    /**
     * Builds both lists from the parsed categories: a horizontal row of categories and a vertical
     * list of the sizes in the category at the saved index.
     */
    private void setupViews() {
        // 初始化视图和适配器等逻辑
        //初始化证件照类别
        certificateTypes = new Gson().fromJson(readCertificateJson(), new TypeToken<List<CertificateType>>() {
        }.getType());

        // The saved index picks the first category shown. It must be below the number of parsed
        // categories, or the get calls below throw.
        int selectedIndex = SpUtil.getInt("homePhotoSelect", 0);
        this.selectedIndex = selectedIndex;
        photoType = certificateTypes.get(selectedIndex).getCertificateType();

        //初始化证件照尺寸以及这个类型下的证件照尺寸
        itemList = certificateTypes.get(selectedIndex).getItems();
        // The two callbacks split a size row: its button goes straight to the camera path, and a
        // tap on the row body opens the details dialog.
        sizeAdapter = new SizeAdapter(requireActivity(), itemList, new OnItemClickListener() {
            @Override
            public void onButtonClick(int position) {
                // Example: with an accepted tap at 5,000 ms, a tap at 5,600 ms gives 600 < 1000
                // and returns early.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                //在我这里呢就是 拍照制作
                selectBean = itemList.get(position);
                // Without camera permission, a dialog explains it first. The system request with
                // code 102 is made only on confirm, and cancelling shows the no-permission toast.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialogs.showPermissionDialog(requireActivity(), 1, new PermissionDialogs.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    startCamera();
                }
            }

            @Override
            public void onItemClick(int position) {

                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // A tap on the row body opens the size details dialog instead of the camera.
                selectBean = itemList.get(position);

                if (selectBean != null){
                    showSizeDialog(selectBean);
                }

            }
        }, 2);

        typeAdapter = new TypeAdapter(requireActivity(), certificateTypes, selectedIndex, new OnItemClickListener() {
            @Override
            public void onButtonClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                // photoType, itemList and the adapter data change together, so later size taps
                // index into the list now shown. The size list then scrolls back to its top.
                photoType = certificateTypes.get(position).getCertificateType();
                itemList = certificateTypes.get(position).getItems();
                if (sizeAdapter != null){
                    sizeAdapter.setData(certificateTypes.get(position).getItems());
                    rc_common_size.smoothScrollToPosition(0);
                }
            }
        });

        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(requireActivity());
        typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_type_certificate.setLayoutManager(typeLayoutManager);
        rc_type_certificate.setAdapter(typeAdapter);

        LinearLayoutManager sizeLayoutManager = new LinearLayoutManager(requireActivity());
        sizeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_common_size.setLayoutManager(sizeLayoutManager);
        rc_common_size.setAdapter(sizeAdapter);
        // For a saved index above 2, the category row scrolls to the position one before it. For
        // example, index 5 scrolls to position 4.
        if (selectedIndex > 2) {
            rc_type_certificate.scrollToPosition(selectedIndex - 1);
        }
    }

    /**
     * Shows a bottom sheet with the size's title, print and pixel sizes, file size and background,
     * a four-image banner, and buttons for the album or the camera. Tapping outside or on the
     * close icon dismisses it.
     */
    private void showSizeDialog(CertificateType.ItemsBean selectBean) {
        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_size_introduce)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.BOTTOM)

                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })

                .onClickToDismiss(R.id.iv_size_dialog_close)

                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public final void bind(AnyLayer anyLayer) {
                        RelativeLayout rl_size_warn = anyLayer.getView(R.id.rl_size_warn);
                        View view_size_line = anyLayer.getView(R.id.view_size_line);

                        // ImageCache.tipShown is static, so the warning block shows only while
                        // the flag is unset. Every later dialog shows the divider line instead.
                        if (!ImageCache.tipShown) {
                            rl_size_warn.setVisibility(View.VISIBLE);
                            view_size_line.setVisibility(View.GONE);
                            ImageCache.tipShown = true;
                        } else {
                            rl_size_warn.setVisibility(View.GONE);
                            view_size_line.setVisibility(View.VISIBLE);
                        }

                        TextView tv_size_dialog_title = anyLayer.getView(R.id.tv_size_dialog_title);
                        TextView tv_print_size = anyLayer.getView(R.id.tv_print_size);
                        TextView tv_pixed_size = anyLayer.getView(R.id.tv_pixed_size);
                        TextView tv_file_size = anyLayer.getView(R.id.tv_file_size);
                        TextView tv_size_background = anyLayer.getView(R.id.tv_size_background);

                        tv_size_dialog_title.setText(selectBean.getItemTitle());
                        // Example: a print width of 25 and a print height of 35 show as 25x35mm.
                        // Pixel sizes are joined the same way with a px suffix.
                        tv_print_size.setText(selectBean.getPrintWidth() + "x" + selectBean.getPrintHeight() + "mm");
                        tv_pixed_size.setText(selectBean.getPixelWidth() + "x" + selectBean.getPixelHeight() + "px");
                        tv_file_size.setText(selectBean.getFileSize());
                        tv_size_background.setText(selectBean.getBackground());

                        Banner banner = anyLayer.getView(R.id.banner_home);
                        List<Integer> list = new ArrayList<>();
                        list.add(R.mipmap.bg_home_dialog_1);
                        list.add(R.mipmap.bg_home_dialog_2);
                        list.add(R.mipmap.bg_home_dialog_3);
                        list.add(R.mipmap.bg_home_dialog_4);
                        //设置图片集合
                        banner.setPages(list, new BannerAdapter());
                        // An offscreen limit of 4 matches the four pages, so all of them stay
                        // loaded while the banner cycles.
                        banner.setOffscreenPageLimit(4);
                        banner.setCurrentPage(0);
                        //开始轮播
                        banner.start();

                        LinearLayout pointGroup = anyLayer.getView(R.id.ll_point_group);
                        //初始化点指示
                        for (int i = 0; i < list.size(); i++) {
                            ImageView point = new ImageView(requireActivity());
                            //设置背景
                            point.setBackgroundResource(R.drawable.point_download_selector2);
                            //布局参数
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
                            if (i == 0) {
                                point.setEnabled(true);
                            } else {
                                point.setEnabled(false);
                                layoutParams.leftMargin = 10;
                            }
                            //设置参数
                            layoutParams.bottomMargin = 10;
                            point.setLayoutParams(layoutParams);
                            pointGroup.addView(point);
                        }

                        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                if (pointGroup != null) {
                                    // Enables the dot of the selected page and disables the other
                                    // three. For example, page 2 enables dot 2 and disables dots
                                    // 0, 1 and 3. The branches cover positions 0 to 3 only,
                                    // matching the four dots added above.
                                    pointGroup.getChildAt(position).setEnabled(true);
                                    if (position == 0) {
                                        pointGroup.getChildAt(1).setEnabled(false);
                                        pointGroup.getChildAt(2).setEnabled(false);
                                        pointGroup.getChildAt(3).setEnabled(false);
                                    } else if (position == 1) {
                                        pointGroup.getChildAt(0).setEnabled(false);
                                        pointGroup.getChildAt(2).setEnabled(false);
                                        pointGroup.getChildAt(3).setEnabled(false);
                                    } else if (position == 2) {
                                        pointGroup.getChildAt(1).setEnabled(false);
                                        pointGroup.getChildAt(0).setEnabled(false);
                                        pointGroup.getChildAt(3).setEnabled(false);
                                    } else if (position == 3) {
                                        pointGroup.getChildAt(1).setEnabled(false);
                                        pointGroup.getChildAt(2).setEnabled(false);
                                        pointGroup.getChildAt(0).setEnabled(false);
                                    }
                                }
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }

                }).onClick(R.id.tv_upload_photo, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // This shares lastClickTime with the size list, so a tap within 1000 ms of
                        // the row tap that opened this dialog is dropped.
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                        //跳转相册
                        StatisticsUtil.onEvent(requireActivity(), "certificate_type_use_album");

                        // Requests storage access through PermissionHelper with request code 157
                        // and the message text given here. On a grant the chosen size is passed to
                        // ImageSelectActivity, otherwise a long toast is shown.
                        PermissionHelper.requestPermissions(requireActivity(), "multi_coloured_base_storage_3", 157,
                                "\u5b58\u50a8\u6743\u9650\uff1a\u7528\u4e8e\u83b7\u53d6\u624b\u673a\u672c\u5730\u56fe\u7247\u8d44\u6e90\uff01", storagePermissions, new PermissionHelper.ResultCallback() {
                                    @Override
                                    public void onResult(boolean isGranted) {
                                        if (isGranted) {
                                            ImageSelectActivity.startActivity(requireActivity(), selectBean);
                                        } else {
                                            ToastUtils.showLong("\u8bf7\u5230\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b58\u50a8\u6743\u9650\uff01");
                                        }
                                    }
                                });
                    }
                }).onClick(R.id.tv_take_soon, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return;
                        }
                        lastClickTime = System.currentTimeMillis();
                        StatisticsUtil.onEvent(requireActivity(), "certificate_type_use_take_photo");

                        // Same camera path as the row button: a permission dialog and request code
                        // 102 if not granted, otherwise the camera opens with the selectBean this
                        // dialog was opened for.
                        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            PermissionDialogs.showPermissionDialog(requireActivity(), 1, new PermissionDialogs.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            startCamera();
                        }
                    }
                }).show();

    }

    //读取证件照json
    private String readCertificateJson() {
        // Lines are joined without separators, so line breaks are dropped. JSON does not need them
        // between tokens.
        StringBuilder jsonBuilder = new StringBuilder();
        // try-with-resources closes the reader and the asset stream even when reading fails. On an
        // IOException the stack trace is printed and whatever was read so far is returned.
        try (InputStream inputStream = requireActivity().getAssets().open("certificate.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonBuilder.toString();
    }

    /**
     * Moves the highlight in the category row for a caller. It returns quietly if the fragment is
     * detached, and typeAdapter must already have been created by setupViews. Only the adapter's
     * selection changes: photoType and the size list stay as they are.
     */
    public void selectTypeAt(int pos) {
        if (!isAdded()) {
            return;
        }
        typeAdapter.setSelected(pos);
    }

}
