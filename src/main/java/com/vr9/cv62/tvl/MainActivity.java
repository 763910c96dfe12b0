/*
 * MainActivity hosts a five-tab bottom bar whose fragments are swapped inside the tb container,
 * and it starts the app's feature flows from there. initView picks the starting tab from remote
 * config, imports template and notification data, may start keep-alive services and parses the
 * certificate size list. initAnylayerShow and onResume then show the rating, notification, update
 * and pop-ad prompts. Each feature entry point checks a runtime permission first; a grant comes
 * back through onRequestPermissionsResult by request code, and the target screen then opens either
 * directly or after a rewarded ad. The certificate-photo path runs selectCertificate,
 * showSizeIntroDialog, the album or camera, onActivityResult, and then detectFace on a worker
 * thread, which opens CropActivity only when exactly one face is found.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.BFYMethodListener;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.raldator.zh.bafenyipaylib.PayListener;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.CertificateType;
import com.vr9.cv62.tvl.bean.FaceResult;
import com.vr9.cv62.tvl.fragment.AboutFragment;
import com.vr9.cv62.tvl.fragment.AiFragment;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.TemplateFragment;
import com.vr9.cv62.tvl.fragment.UrlFragment;
import com.vr9.cv62.tvl.keep.BouncedService;
import com.vr9.cv62.tvl.keep.KeepService;
import com.vr9.cv62.tvl.keep.MyJobService;
import com.vr9.cv62.tvl.template.AgeCameraActivity;
import com.vr9.cv62.tvl.template.AllPhotoActivity;
import com.vr9.cv62.tvl.template.TemplateDetailActivity;
import com.vr9.cv62.tvl.template.bean.TemplateData;
import com.vr9.cv62.tvl.template.oldphoto.AllPhotoTwoActivity;

import app.template.sync.DataImporter;
import app.template.sync.RewardListener;
import app.permission.dialog.PermissionDialogs;
import app.photo.common.base.utils.ImagePicker;
import app.ads.AdDisplayHelper;
import app.ads.ImageCache;
import app.ads.BaiduTokenFetcher;
import app.ads.ImageEncoder;
import app.ads.BitmapUtils;
import app.ads.ToastUtil;
import app.ads.LoadingDialog;
import app.ads.PointsManager;
import app.ads.PrefUtil;
import app.photo.common.base.utils.JsonRequestBuilder;
import app.photo.common.base.utils.HttpRequester;

import app.shared.lib.core.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Several flows share mutable fields. facePosition and requestType are set just before an ad or
 * permission round trip and are read again when it returns. selectedItem and certificateType must
 * be set by selectCertificate before the camera or crop screens are opened.
 */
public class MainActivity extends BaseActivity {


    /**
     * Time of the last accepted tap in the size dialog. The upload and take-photo buttons both
     * ignore a tap that comes within 1000 ms of it.
     */
    public long clickTime = 0;
    /**
     * Index of the fragment that is currently shown. switchFragment hides this one before it shows
     * the next, so the value must match what is actually visible.
     */
    public int lastTab = 0;
    /**
     * Index into fragments of the selected tab, 0 to 4, in the order built by getFragments.
     */
    public int currentTab = 0;
    /**
     * The five fragment instances live as long as the activity, so switching tabs hides and shows
     * the same objects instead of recreating them.
     */
    public HomeFragment homeFragment = new HomeFragment();
    public TemplateFragment templateFragment = new TemplateFragment();
    public AiFragment aiFragment = new AiFragment();
    public AboutFragment aboutFragment = new AboutFragment();
    public UrlFragment urlFragment = new UrlFragment();
    /**
     * Set to true after the first onResume, so the home pop ad is considered only on the first
     * resume of this instance.
     */
    public boolean resumed;
    /**
     * Starting tab, derived from the "initHomeTap" config value by convertTabCode.
     */
    public int initTab = 0;
    /**
     * Both this list and fragmentManager are filled by selectTab, and switchFragment relies on
     * both, so selectTab has to run first.
     */
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;

    /**
     * Labels under the five tabs; setTabChecked leaves at most one of them visible.
     */
    @BindView(R.id.tv_bottom_1)
    public TextView tv_bottom_1;
    @BindView(R.id.tv_bottom_2)
    public TextView tv_bottom_2;
    @BindView(R.id.tv_bottom_3)
    public TextView tv_bottom_3;
    @BindView(R.id.tv_bottom_4)
    public TextView tv_bottom_4;
    @BindView(R.id.tv_bottom_5)
    public TextView tv_bottom_5;
    /**
     * Red dot that stays visible while the stored "PrivacyPolicy" preference differs from the
     * configured value.
     */
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    /**
     * Container that holds the tab fragments.
     */
    @BindView(R.id.tb)
    public FrameLayout tb;
    @BindView(R.id.rbt_main_one)
    public RadioButton rbt_main_one;
    @BindView(R.id.rbt_main_two)
    public RadioButton rbt_main_two;
    @BindView(R.id.rbt_main_three)
    public RadioButton rbt_main_three;
    @BindView(R.id.rbt_main_four)
    public RadioButton rbt_main_four;
    @BindView(R.id.rbt_main_five)
    public RadioButton rbt_main_five;
    /**
     * Wrapper of the fifth tab; it is removed from the layout when ToastUtil.isFifthTabHidden()
     * returns true.
     */
    @BindView(R.id.rl_main_five)
    public RelativeLayout rl_main_five;

    /**
     * Chooses which variant the photo picker flow runs for. It is stored under "changeFacePos" and
     * is also the play-limit key passed to AdDisplayHelper; this class sets it to 0, 1 or 6.
     */
    public int facePosition;
    /**
     * The size-introduction dialog, captured in its data binder so that dismissLayers can close
     * it.
     */
    public AnyLayer detectLayer;
    /**
     * Play-limit key for the age-camera and repair flows (101 to 104). The rewarded-ad code is
     * this value plus 1000.
     */
    public int requestType;
    /**
     * Time of the last back press that showed the exit hint.
     */
    public long backPressTime;
    /**
     * Parsed in initView from ToastUtil.getCertificateJson. selectCertificate offers only the
     * first group's items.
     */
    public List<CertificateType> certificateTypes;
    /**
     * Size chosen by selectCertificate. Its dimensions, background and print standard are copied
     * into the camera and crop intents.
     */
    public CertificateType.ItemsBean selectedItem;
    /**
     * Category of the chosen size group, used for analytics and passed to CameraActivity. It stays
     * 1 until selectCertificate reads it from the group.
     */
    public int certificateType = 1;
    /**
     * Progress dialog shown while a picked photo is checked for faces. It is kept so that both the
     * detection path and dismissLayers can close it.
     */
    public AnyLayer idProductionLayer = null;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Schedules the opening prompts. After 200 ms the SDK decides between rating and sharing, and
     * only a share result leads to the invite dialog. An update dialog appears whenever the update
     * check returns anything other than none.
     */
    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // display rating or share dialog
                BFYMethod.showScoreOrShare(MainActivity.this, null, showActiveWindowType -> {
                    if (showActiveWindowType == ShowActiveWindowType.ShowActiveWindowTypeScore) {

                    } else if (showActiveWindowType == ShowActiveWindowType.ShowActiveWindowTypeShare) {
                        showInvitedDialog();
                    }
                });
            }
        }, 200);
        // Obtain user notification permission status
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        // The flag is written before the dialog is shown, so the prompt does not come back even if
        // the user leaves it without choosing. It appears only while notifications are off and the
        // flag is unset.
        if (!isEnabled && !PrefUtil.getValue("showNotifyDialog", false)) {
            PrefUtil.putValue("showNotifyDialog", true);
            showNotifyPermissionDialog();
        }
        BFYMethod.getUpdateType(true, false, new BFYMethodListener.GetUpdateResult() {
            @Override
            public void onResult(ShowUpdateType showUpdateType) {
                // A force-update result produces a dialog the user cannot close; a normal update
                // result lets the user close it.
                if (showUpdateType != ShowUpdateType.ShowUpdateTypeNone) {
                    showUpdateDialog(showUpdateType == ShowUpdateType.ShowUpdateTypeForceUpdate);
                }
            }
        });
    }


    /**
     * Runs when the activity is set up. It disables swipe-back, runs the pay order check, selects
     * the starting tab, imports remotely configured template and notification data, may start
     * keep-alive services and parses the certificate list.
     */
    @Override
    public void initView(Bundle bundle) {
        // Turning the gesture off keeps a horizontal swipe from closing this screen.
        getSwipeBackLayout().setEnableGesture(false);
        // The result callback is empty, so nothing on this screen changes when the check succeeds.
        // The "money" config value defaults to "18".
        PayUtil.checkOrderForHome(App.getSharedInstance(), this, "YOUR_PAY_APP_ID", "YOUR_PAY_APP_SECRET", ToastUtil.getUserId(), ToastUtil.getDeviceId(), BFYConfig.getOtherParamsForKey("money", "18"), true, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
            }
        });

        // A config value of "1" to "3" selects tabs 1 to 3. Any other value, including the default
        // "0", opens tab 0.
        String initHomeTap = BFYConfig.getOtherParamsForKey("initHomeTap", "0");
        initTab = convertTabCode(initHomeTap);
        selectTab(initTab);

        // Import template classes
        String capClassesJson = BFYConfig.getOtherParamsForKey("capClasses", "");
        String headClassesJson = BFYConfig.getOtherParamsForKey("headClasses", "");
        // Each config list is imported only when it is non-empty. The second argument is the class
        // key "1" to "4" under which DataImporter stores the items; the last two lists go through
        // importPlayBeansWithSmallUrl.
        if (!capClassesJson.equals("")) {
            DataImporter.importPlayBeans(capClassesJson, "1");
        }
        if (!headClassesJson.equals("")) {
            DataImporter.importPlayBeans(headClassesJson, "2");
        }
        String playHistoryJson = BFYConfig.getOtherParamsForKey("playHistoryClasses", "");
        String playCosplayJson = BFYConfig.getOtherParamsForKey("playCosplayClasses", "");
        if (!playHistoryJson.equals("")) {
            DataImporter.importPlayBeansWithSmallUrl(playHistoryJson, "3");
        }
        if (!playCosplayJson.equals("")) {
            DataImporter.importPlayBeansWithSmallUrl(playCosplayJson, "4");
        }
        String notifyJson = BFYConfig.getOtherParamsForKey("notifyLocalJson", "");
        if (!notifyJson.equals("")) {
            DataImporter.importNotifications(notifyJson);
        }

        ToastUtil.initCommonData(this);

        // Keep-alive work starts only when ToastUtil does not block it and the "keepActivity"
        // config is exactly "on".
        if (!ToastUtil.isKeepAliveBlocked() && BFYConfig.getOtherParamsForKey("keepActivity", "").equals("on")) {
            // Setting up Scheduled Tasks
            MyJobService.scheduleJob(this);

            // From Android 8.0 a service that will run in the foreground is started with
            // startForegroundService; older versions use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, KeepService.class));
            } else {
                startService(new Intent(this, KeepService.class));
            }
            startService(new Intent(this, BouncedService.class));
        }
        // The TypeToken keeps the generic element type, which Gson needs to build CertificateType
        // objects rather than maps. selectCertificate guards against a null or empty result.
        certificateTypes = new Gson().fromJson(ToastUtil.getCertificateJson(this), new TypeToken<List<CertificateType>>() {
        }.getType());

        if (ToastUtil.isFifthTabHidden()) {
            rl_main_five.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the tab that is already current is ignored. Any other tap swaps the fragment,
     * updates the radio buttons and labels, and keeps lastTab equal to currentTab.
     */
    @OnClick({R.id.rl_main_one, R.id.rl_main_two, R.id.rl_main_three, R.id.rl_main_four, R.id.rl_main_five})
    public void onViewClicked(View v) {

        switch (v.getId()) {
            case R.id.rl_main_one:
                if (currentTab == 0) return;
                currentTab = 0;
                switchFragment(currentTab);
                setTabChecked(true, false, false, false, false);
                lastTab = currentTab;
                break;

            case R.id.rl_main_two:
                if (currentTab == 1) return;
                currentTab = 1;
                switchFragment(currentTab);
                setTabChecked(false, true, false, false, false);
                lastTab = currentTab;
                break;

            case R.id.rl_main_three:
                if (currentTab == 2) return;
                currentTab = 2;
                switchFragment(currentTab);
                setTabChecked(false, false, true, false, false);
                lastTab = currentTab;
                break;

            case R.id.rl_main_four:
                if (currentTab == 3) return;
                currentTab = 3;
                switchFragment(currentTab);
                setTabChecked(false, false, false, true, false);
                lastTab = currentTab;
                break;

            case R.id.rl_main_five:
                if (currentTab == 4) return;
                currentTab = 4;
                switchFragment(currentTab);
                setTabChecked(false, false, false, false, true);
                lastTab = currentTab;
                break;
        }

    }


    /**
     * Every return to this screen refreshes the privacy red dot and resets the ImageCache play and
     * reward counters.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("asfaf", App.initCount + " a");
        // the red dot shows while the privacy policy seen differs from the current one
        iv_red.setVisibility(PrefUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")) ? View.INVISIBLE : View.VISIBLE);
        ImageCache.playCount = 0;
        ImageCache.rewardCount = 0;
        // When App.initCount is 1 it is cleared, and after 500 ms the stored notification URL is
        // passed to saveNotifyUrl, which opens it if it is non-empty; no pop ad is shown on that
        // resume. Otherwise the pop ad is considered only when this instance has not resumed
        // before.
        if (App.initCount == 1) {
            App.initCount = 0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveNotifyUrl(PrefUtil.getValue("notifyUrl", ""));
                }
            }, 500);
        } else if (!resumed) {
            showHomePopAd();
        }

        resumed = true;
    }

    /**
     * Shows the home pop-up ad unless the SDK reports review state or ads are switched off. The
     * "isPro" preference and the "PopAd" config (default "off") are passed on to the ad library.
     */
    public final void showHomePopAd() {
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            return;
        }

        BFYAdMethod.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), PrefUtil.getValue("isPro", false), BFYConfig.getOtherParamsForKey("PopAd", "off"), new HomePopAdCallback() {
            @Override
            public void onCompleteHomePopAd() {

            }

            @Override
            public void onClickClose() {

            }

            @Override
            public void getPopAdSuccess(boolean isRewardAd) {
                // The first successful pop ad grants 25 points, and the "firstVideo2" flag stops
                // the grant from happening again.
                if (!PrefUtil.getValue("firstVideo2", false)) {
                    PrefUtil.putValue("firstVideo2", true);
                    PointsManager.addPoints(MainActivity.this, 25);
                }
                // Only rewarded pop ads are reported back to the SDK.
                if (isRewardAd) {
                    BFYMethod.reportRewardVideoAd(MainActivity.this);
                }
            }

            @Override
            public void onRequestAd() {
            }

            @Override
            public void onShowHomePopAd() {

            }
        });
    }

    /**
     * Sets the five radio buttons from the flags and hides all labels, then shows the label of the
     * first true flag only. Every caller in this class passes exactly one true flag.
     */
    public final void setTabChecked(boolean isChecked1, boolean isChecked2, boolean isChecked3, boolean isChecked4, boolean isChecked5) {
        rbt_main_one.setChecked(isChecked1);
        rbt_main_two.setChecked(isChecked2);
        rbt_main_three.setChecked(isChecked3);
        rbt_main_four.setChecked(isChecked4);
        rbt_main_five.setChecked(isChecked5);
        tv_bottom_1.setVisibility(View.INVISIBLE);
        tv_bottom_2.setVisibility(View.INVISIBLE);
        tv_bottom_3.setVisibility(View.INVISIBLE);
        tv_bottom_4.setVisibility(View.INVISIBLE);
        tv_bottom_5.setVisibility(View.INVISIBLE);
        if (isChecked1) {
            tv_bottom_1.setVisibility(View.VISIBLE);
        } else if (isChecked2) {
            tv_bottom_2.setVisibility(View.VISIBLE);
        } else if (isChecked3) {
            tv_bottom_3.setVisibility(View.VISIBLE);
        } else if (isChecked4) {
            tv_bottom_4.setVisibility(View.VISIBLE);
        } else if (isChecked5) {
            tv_bottom_5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initial tab setup: it rebuilds the fragment list, replaces whatever is in tb with the chosen
     * fragment and syncs the tab widgets. tabNumber must be 0 to 4, because it indexes fragments
     * before the switch runs.
     */
    public final void selectTab(int tabNumber) {
        this.currentTab = tabNumber;
        fragments = getFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After replace, exactly this fragment is added, so later hide and show calls in
        // switchFragment start from a known state.
        transaction.replace(R.id.tb, fragments.get(currentTab));
        transaction.commit();
        switch (currentTab) {
            case 1:
                setTabChecked(false, true, false, false, false);
                break;
            case 2:
                setTabChecked(false, false, true, false, false);
                break;
            case 3:
                setTabChecked(false, false, false, true, false);
                break;
            case 4:
                setTabChecked(false, false, false, false, true);
                break;
            case 0:
            default:
                setTabChecked(true, false, false, false, false);
                break;
        }
        this.lastTab = currentTab;
    }

    /**
     * Hides the fragment at lastTab and shows the target, adding it to tb the first time it is
     * opened; fragments already added keep their views. Example: going from tab 0 to tab 2 for the
     * first time hides homeFragment and adds aiFragment, and going back to 0 hides aiFragment and
     * shows homeFragment again.
     */
    public final void switchFragment(int tabNumber) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment f = fragments.get(tabNumber);
        if (f.isAdded()) {
            transaction.hide(fragments.get(lastTab)).show(fragments.get(tabNumber));
        } else {
            transaction.hide(fragments.get(lastTab)).add(R.id.tb, f);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        lastTab = tabNumber;
    }

    /**
     * Maps the remote tab code to an index through an intermediate step. "1" gives step 0 and tab
     * 1, "2" gives tab 2, and "3" gives tab 3. Any other string gives step -1 and tab 0, so tab 4
     * cannot be chosen this way.
     */
    public final int convertTabCode(String tabCode) {
        int step;
        switch (tabCode) {
            case "1":
                step = 0;
                break;
            case "2":
                step = 1;
                break;
            case "3":
                step = 2;
                break;
            default:
                step = -1;
                break;
        }
        switch (step) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * This order defines the tab indexes used everywhere else: 0 homeFragment, 1 templateFragment,
     * 2 aiFragment, 3 aboutFragment and 4 urlFragment.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fs = new ArrayList<>();
        fs.add(homeFragment);
        fs.add(templateFragment);
        fs.add(aiFragment);
        fs.add(aboutFragment);
        fs.add(urlFragment);
        return fs;
    }

    /**
     * Lets other code jump to tab 1. It does nothing when tv_bottom_1 is not bound or tab 1 is
     * already current.
     */
    public void selectTemplateTab() {
        if (this.tv_bottom_1 == null) return;
        if (currentTab == 1) return;
        currentTab = 1;
        switchFragment(currentTab);
        setTabChecked(false, true, false, false, false);
        lastTab = currentTab;
    }

    /**
     * Same as selectTemplateTab, but for tab 4.
     */
    public void selectUrlTab() {
        if (this.tv_bottom_1 == null) return;
        if (currentTab == 4) return;
        currentTab = 4;
        switchFragment(currentTab);
        setTabChecked(false, false, false, false, true);
        lastTab = currentTab;
    }

    /**
     * The back key does not close this dialog. The confirm button opens the notification settings,
     * and the close icon records the current time with ToastUtil.saveRemindTime before dismissing.
     */
    public final void showNotifyPermissionDialog() {
        AnyLayer.with(this).contentView(R.layout.dialog_jupsh_layout).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg)).onClick(R.id.btn_update, (layer, v) -> {
            ToastUtil.openNotificationSettings(this);
            layer.dismiss();
        }).onClick(R.id.iv_data_error_close, (layer, v) -> {
            ToastUtil.saveRemindTime(new Date().getTime());
            layer.dismiss();
        }).show();
    }

    /**
     * Fades in the update prompt. For a forced update the close icon is hidden and tapping outside
     * does not cancel it; in neither mode does back cancel it.
     */
    public final void showUpdateDialog(boolean isForceUpdate) {
        AnyLayer updateLayer = AnyLayer.with(this).contentView(R.layout.dialog_update).cancelableOnTouchOutside(!isForceUpdate).cancelableOnClickKeyBack(false).backgroundColorInt(getResources().getColor(R.color.dialog_bg)).gravity(Gravity.CENTER).defaultContentAnimDuration(1000).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createAlphaOutAnim(target);
            }
        }).bindData(layer -> {
            ImageView iv_close = layer.getView(R.id.iv_data_error_close);
            iv_close.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        });
        // a forced update keeps the dialog open after the update button is pressed
        if (isForceUpdate) {
            updateLayer = updateLayer.onClick(R.id.btn_update, (layer, v) -> {
                BFYMethod.updateApk(this);
            });
        } else {
            updateLayer = updateLayer.onClickToDismiss(R.id.btn_update, (layer, v) -> {
                BFYMethod.updateApk(this);
            });
        }
        // The close handler is registered in both modes, but in forced mode its icon is gone.
        updateLayer.onClick(R.id.iv_data_error_close, (layer, v) -> {
            layer.dismiss();
        }).show();
    }

    /**
     * Resumes the flow that asked for a permission, chosen by the first requested permission name
     * and the request code. A denied first permission ends here with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // While tv_bottom_1 is not bound, no flow is resumed.
        if (tv_bottom_1 == null) return;

        // The result arrays can be empty when the request is interrupted, and indexing them would
        // then throw.
        if (permissions.length == 0) return;
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Give Permissions
                // When two permissions were requested, the flow continues only if the second one
                // was also granted.
                if (grantResults.length == 2 && grantResults[1] != PackageManager.PERMISSION_GRANTED) return;
                // Codes 14, 15 and 1018 come from openAllPhotoForHead, openAllPhotoForFace and
                // openOldPhotoRepair. Code 102 comes from the size dialog's upload button and
                // opens the album with request 101.
                if (requestCode == 14) {
                    openAllPhotoForHead();
                } else if (requestCode == 15) {
                    openAllPhotoForFace();
                } else if (requestCode == 1018) {
                    openOldPhotoRepair();
                } else if (requestCode == 102) {
                    ImagePicker.openAlbum(this, 101);
                }
            }
        } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Give Permissions
                // Codes 112 and 113 come from startAgeCamera and startAgeCameraManga. Code 102 is
                // shared with the storage branch and is told apart by the first permission name;
                // here it starts the certificate camera.
                if (requestCode == 112) {
                    startAgeCamera();
                } else if (requestCode == 113) {
                    startAgeCameraManga();
                } else if (requestCode == 102) {
                    startCameraCapture();
                }
            }
        }
    }


    /**
     * Invite dialog shown when the SDK chooses sharing. The share button calls BFYMethod.share and
     * closes the dialog, and a tap outside also closes it.
     */
    public final void showInvitedDialog() {
        AnyLayer.with(MainActivity.this)//
                .contentView(R.layout.dialog_invited)//
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close)
                .onClickToDismiss(R.id.btn_share, (layer, v) -> {
                    BFYMethod.share(MainActivity.this);
                }).show();
    }

    /**
     * The new layer is stored in idProductionLayer before it is shown, so the detection path can
     * close it. The user cannot dismiss it.
     */
    public final void showProductionDialog() {
        (idProductionLayer = AnyLayer.with(this)).contentView(R.layout.dialog_id_production).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(getResources().getColor(R.color.black_cc)).gravity(Gravity.CENTER).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createBottomOutAnim(target);
            }
        }).bindData(layer -> {
            ImageView iv_dialog_production_center = layer.getView(R.id.iv_dialog_production_center);
            // Moves the center image down from 10% to 60% of the parent height over 2000 ms, then
            // restarts from the top, repeating until the dialog closes.
            Animation dialogSlideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                    0f, Animation.RELATIVE_TO_PARENT, 0.1f,
                    Animation.RELATIVE_TO_PARENT, 0.6f);
            dialogSlideIn.setDuration(2000);
            dialogSlideIn.setRepeatCount(Animation.INFINITE);
            dialogSlideIn.setRepeatMode(Animation.RESTART);
            iv_dialog_production_center.startAnimation(dialogSlideIn);
        }).show();
    }

    /**
     * Runs on the worker thread started in onActivityResult. It posts the base64 image with a
     * fresh access token to the detect endpoint under the token fetcher's host, then either shows
     * an error dialog or opens CropActivity for the selected size. It returns the raw response, or
     * null when no response came back or anything threw.
     */
    public final String detectFace(String base64) {
        try {
            Map<String, Object> params = new HashMap<>();
            // "face_field" asks for the face shape and type in the response, and "image_type"
            // tells the service that the image is sent inline as base64.
            params.put("image", base64);
            params.put("face_field", "faceshape,facetype");
            params.put("image_type", "BASE64");
            String requestData = JsonRequestBuilder.buildBody(params);
            String result = HttpRequester.postRequest(BaiduTokenFetcher.host + "/rest/2.0/face/v3/detect", BaiduTokenFetcher.fetchAccessToken(), "application/json", requestData);
            System.out.println(result);
            // With no response, both dialogs are closed and nothing else is shown.
            if (result == null) {
                dismissLayers();
                return null;
            }
            FaceResult faceResult = new Gson().fromJson(result, FaceResult.class);
            // Any non-zero error code is handled as if no face was found. The progress dialog is
            // closed and showNoFaceDialog(0) appears, both on the UI thread because this method
            // runs off it.
            if (faceResult.getError_code() != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (idProductionLayer != null && idProductionLayer.isShow()) {
                            idProductionLayer.dismiss();
                        }
                        showNoFaceDialog(0);
                    }
                });
                return result;
            }
            // Cropping needs exactly one face: zero faces stop here with type 0, several with type 1.
            if (faceResult.getResult().getFace_num() != 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (idProductionLayer != null && idProductionLayer.isShow()) {
                            idProductionLayer.dismiss();
                        }
                        showNoFaceDialog(faceResult.getResult().getFace_num() > 1 ? 1 : 0);
                    }
                });
                return result;
            }
            // With exactly one face, the crop screen receives the selected size's dimensions,
            // background and print standard, and its result comes back to onActivityResult with
            // request 898.
            dismissLayers();
            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("title", selectedItem.getItemTitle());
            intent.putExtra("pixelWidth", selectedItem.getPixelWidth());
            intent.putExtra("pixelHeight", selectedItem.getPixelHeight());
            intent.putExtra("printWidth", selectedItem.getPrintWidth());
            intent.putExtra("printHeight", selectedItem.getPrintHeight());
            intent.putExtra("background", selectedItem.getBackground());
            intent.putExtra("printStandard", selectedItem.getPrintStandard());

            // Analytics are logged per certificate category 1 to 5; any other value logs nothing.
            if (certificateType == 1) {
                ToastUtil.logUse(this, "common_size_use");
                ToastUtil.logEvent(this, "031_.2.0.0_function11");
            } else if (certificateType == 2) {
                ToastUtil.logUse(this, "common_certificate_use");
                ToastUtil.logEvent(this, "032_.2.0.0_function12");
            } else if (certificateType == 4) {
                ToastUtil.logUse(this, "professional_qualification_use");
                ToastUtil.logEvent(this, "033_.2.0.0_function13");
            } else if (certificateType == 5) {
                ToastUtil.logUse(this, "tourist_visa_use");
                ToastUtil.logEvent(this, "035_.2.0.0_function15");
            } else if (certificateType == 3) {
                ToastUtil.logUse(this, "language_exam_use");
                ToastUtil.logEvent(this, "034_.2.0.0_function14");
            }


            startActivityForResult(intent, 898);
            dismissLayers();
            return result;
        } catch (Exception e) {
            dismissLayers();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param errorType 0 -- no face found, 1 -- more than one face detected
     */
    public final void showNoFaceDialog(int errorType) {
        // Neither a tap outside nor the back key closes this dialog; both the close icon and
        // btn_get_pro dismiss it.
        AnyLayer.with(this).contentView(R.layout.dialog_detect_no_face).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(getResources().getColor(R.color.dialog_bg)).gravity(Gravity.CENTER).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createAlphaOutAnim(target);
            }
        }).bindData(layer -> {
            TextView tv_update_tip = layer.getView(R.id.tv_update_tip);
            // For type 0 the layout's default tip text stays; only type 1 replaces it.
            if (errorType == 1) {
                tv_update_tip.setText("\u68c0\u6d4b\u5230\u591a\u4e2a\u4eba\u8138");
            }
        }).onClickToDismiss(R.id.iv_data_error_close, R.id.btn_get_pro).show();
    }

    /**
     * The back key is consumed. The first press shows a short toast and opens a 2000 ms window,
     * and a second press inside that window finishes the activity. Example: presses at 0 ms and
     * 1500 ms exit, while presses at 0 ms and 2500 ms only show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (System.currentTimeMillis() - backPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                backPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without camera permission it asks through PermissionDialogs, whose confirm requests code 112
     * so that onRequestPermissionsResult calls this method again. With permission, requestType
     * becomes 102 when "intoAgeIsOld" is set and 101 otherwise. AgeCameraActivity then opens
     * directly if ads are hidden or AdDisplayHelper allows a play for that key; otherwise it opens
     * after a rewarded ad with code 1101 or 1102.
     */
    public final void startAgeCamera() {
        // Clears pending data left from an earlier selection, so this flow starts empty.
        ImageCache.pendingPhoto = null;
        ImageCache.pendingItem = null;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showPermissionDialog(this, 6, new PermissionDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 112);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            boolean isOldAge = PrefUtil.getValue("intoAgeIsOld", false);
            requestType = 101;
            if (isOldAge) {
                requestType = 102;
            }
            if (AdDisplayHelper.shouldHideAds() || AdDisplayHelper.isPlayAllowed(requestType)) {
                Intent intent = new Intent(this, AgeCameraActivity.class);
                startActivity(intent);
            } else {
                LoadingDialog.showRewardAd(this, ToastUtil.getRewardAdId(), new RewardListener() {
                    @Override
                    public void onRewardSuccessShow() {
                        // The ad can finish after the activity has started closing; no screen is
                        // opened in that case.
                        if (isFinishing()) return;
                        ToastUtil.logEventWithParam(MainActivity.this, "037-2.0.2-function11", "type", isOldAge ? "\u4e00\u8d77\u53d8\u8001" : "\u56de\u5230\u5c0f\u65f6\u5019");
                        // The play is recorded under the same key that isPlayAllowed was checked
                        // with.
                        AdDisplayHelper.recordPlay(requestType, System.currentTimeMillis());
                        Intent intent = new Intent(MainActivity.this, AgeCameraActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, requestType + 1000);
            }
        }
    }


    /**
     * Opens AllPhotoActivity for the variant chosen by facePosition, using storage permission
     * request 15. The preference flags set "changeFace" as the active mode and store facePosition
     * under "changeFacePos". Ads are gated by facePosition, and the reward ad code is 159 or 3.
     */
    public final void openAllPhotoForFace() {
        ImageCache.pendingPhoto = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showPermissionDialog(this, 5, new PermissionDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // All five mode flags are written every time, so a mode from an earlier flow cannot
            // stay set.
            PrefUtil.putValue("chooseBg", false);
            PrefUtil.putValue("aiFace", false);
            PrefUtil.putValue("changeFace", true);
            PrefUtil.putValue("changeHead", false);
            PrefUtil.putValue("chooseTemplate", false);
            PrefUtil.putValue("changeFacePos", facePosition);
            if (AdDisplayHelper.shouldHideAds() || AdDisplayHelper.isPlayAllowed(facePosition)) {
                startActivityForResult(new Intent(MainActivity.this, AllPhotoActivity.class), 0);
            } else {
                // Works out to 159 when facePosition is 6 and 3 otherwise.
                int adCode = facePosition != 1 && facePosition == 6 ? 159 : 3;
                LoadingDialog.showRewardAd(this, ToastUtil.getRewardAdId(), new RewardListener() {
                    @Override
                    public void onRewardSuccessShow() {
                        if (isFinishing()) return;
                        // Analytics are logged only for positions 1 and 6; other positions still
                        // open the picker.
                        if (facePosition == 1) {
                            ToastUtil.logEventWithParam(MainActivity.this, "037-2.0.2-function11", "type", "\u53e4\u4ee3\u7684\u4f60");
                        } else if (facePosition == 6) {
                            ToastUtil.logEventWithParam(MainActivity.this, "037-2.0.2-function11", "type", "Cosplay");
                        }
                        AdDisplayHelper.recordPlay(facePosition, System.currentTimeMillis());
                        Intent intent = new Intent(MainActivity.this, AllPhotoActivity.class);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, adCode);
            }
        }
    }

    /**
     * Same steps as openAllPhotoForFace, but with "changeHead" set, permission request 14, reward
     * ad code 4, and analytics only for position 0.
     */
    public final void openAllPhotoForHead() {
        ImageCache.pendingPhoto = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showPermissionDialog(this, 5, new PermissionDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 14);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            PrefUtil.putValue("chooseBg", false);
            PrefUtil.putValue("aiFace", false);
            PrefUtil.putValue("changeFace", false);
            PrefUtil.putValue("changeHead", true);
            PrefUtil.putValue("chooseTemplate", false);
            PrefUtil.putValue("changeFacePos", facePosition);
            if (AdDisplayHelper.shouldHideAds() || AdDisplayHelper.isPlayAllowed(facePosition)) {
                startActivityForResult(new Intent(MainActivity.this, AllPhotoActivity.class), 0);
            } else {
                LoadingDialog.showRewardAd(this, ToastUtil.getRewardAdId(), new RewardListener() {
                    @Override
                    public void onRewardSuccessShow() {
                        if (isFinishing()) return;
                        if (facePosition == 0) {
                            ToastUtil.logEventWithParam(MainActivity.this, "037-2.0.2-function11", "type", "\u8f7b\u989c\u53d1\u5eca");

                        }
                        AdDisplayHelper.recordPlay(facePosition, System.currentTimeMillis());
                        Intent intent = new Intent(MainActivity.this, AllPhotoActivity.class);

                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, 4);
            }
        }
    }

    /**
     * Opens CameraActivity with the chosen size and category, and returns without doing anything
     * when no size has been chosen. The result comes back with request 898, and the size and
     * progress dialogs are closed.
     */
    public final void startCameraCapture() {
        if (selectedItem == null) return;
        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
        intent.putExtra("title", selectedItem.getItemTitle());
        intent.putExtra("type", certificateType);
        intent.putExtra("pixelWidth", selectedItem.getPixelWidth());
        intent.putExtra("pixelHeight", selectedItem.getPixelHeight());
        intent.putExtra("printWidth", selectedItem.getPrintWidth());
        intent.putExtra("printHeight", selectedItem.getPrintHeight());
        intent.putExtra("background", selectedItem.getBackground());
        intent.putExtra("printStandard", selectedItem.getPrintStandard());
        startActivityForResult(intent, 898);
        dismissLayers();
    }

    /**
     * Variant of startAgeCamera with permission request 113, play key 103 and reward ad code 1103.
     * Unlike startAgeCamera, it leaves ImageCache's pending fields untouched.
     */
    public final void startAgeCameraManga() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showPermissionDialog(this, 6, new PermissionDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 113);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            requestType = 103;
            if (AdDisplayHelper.shouldHideAds() || AdDisplayHelper.isPlayAllowed(requestType)) {
                Intent intent = new Intent(this, AgeCameraActivity.class);
                startActivity(intent);
            } else {
                LoadingDialog.showRewardAd(this, ToastUtil.getRewardAdId(), new RewardListener() {
                    @Override
                    public void onRewardSuccessShow() {
                        if (isFinishing()) return;
                        ToastUtil.logEventWithParam(MainActivity.this, "037-2.0.2-function11", "type", "\u6f2b\u753b\u8138");
                        AdDisplayHelper.recordPlay(requestType, System.currentTimeMillis());
                        Intent intent = new Intent(MainActivity.this, AgeCameraActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, requestType + 1000);
            }
        }
    }

    /**
     * Uses storage permission request 1018. AllPhotoTwoActivity opens directly only when ads are
     * hidden; otherwise a rewarded ad with code 1104 comes first every time, since this flow
     * neither checks isPlayAllowed nor records a play.
     */
    public final void openOldPhotoRepair() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.showPermissionDialog(this, 5, new PermissionDialogs.DialogCallback() {
                @Override
                public void onConfirm() {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1018);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            requestType = 104;
            if (AdDisplayHelper.shouldHideAds()) {
                AllPhotoTwoActivity.start(this);
            } else {
                LoadingDialog.showRewardAd(this, ToastUtil.getRewardAdId(), new RewardListener() {
                    @Override
                    public void onRewardSuccessShow() {
                        if (isFinishing()) return;
                        ToastUtil.logEventWithParam(MainActivity.this, "037-2.0.2-function11", "type", "\u8001\u7167\u7247\u4fee\u590d");
                        AllPhotoTwoActivity.start(MainActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, requestType + 1000);
            }
        }
    }

    public void refreshTemplate() {
        TemplateFragment fragment = this.templateFragment;
        if (fragment != null) {
            fragment.refreshTemplates();
        }
    }

    /**
     * Bottom sheet for one certificate size. It shows the size's print and pixel dimensions, file
     * size and background, a four-image banner with dot indicators, and buttons to pick from the
     * album or take a photo. The layer is stored in detectLayer during binding so that
     * dismissLayers can close it later.
     */
    public final void showSizeIntroDialog(CertificateType.ItemsBean item) {
        AnyLayer.with(this).contentView(R.layout.dialog_size_introduce).backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg)).cancelableOnTouchOutside(true).gravity(Gravity.BOTTOM).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createBottomInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createBottomOutAnim(target);
            }
        }).onClickToDismiss(R.id.iv_size_dialog_close).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                detectLayer = anyLayer;
                RelativeLayout layoutSizeWarn = anyLayer.getView(R.id.rl_size_warn);
                View viewSizeLine = anyLayer.getView(R.id.view_size_line);
                // ImageCache.tipShown is static, so the warning block appears only on the first
                // bind while it stays false; after that a divider line replaces it.
                if (!ImageCache.tipShown) {
                    layoutSizeWarn.setVisibility(View.VISIBLE);
                    viewSizeLine.setVisibility(View.GONE);
                    ImageCache.tipShown = true;
                } else {
                    layoutSizeWarn.setVisibility(View.GONE);
                    viewSizeLine.setVisibility(View.VISIBLE);
                }


                TextView tv_size_dialog_title = anyLayer.getView(R.id.tv_size_dialog_title);
                TextView tv_print_size = anyLayer.getView(R.id.tv_print_size);
                TextView tv_pixed_size = anyLayer.getView(R.id.tv_pixed_size);
                TextView tv_file_size = anyLayer.getView(R.id.tv_file_size);
                TextView tv_size_background = anyLayer.getView(R.id.tv_size_background);
                tv_size_dialog_title.setText(item.getItemTitle());
                // Example: an item with print size 25 by 35 and pixel size 295 by 413 shows
                // "25x35mm" and "295x413px".
                tv_print_size.setText(item.getPrintWidth() + "x" + item.getPrintHeight() + "mm");
                tv_pixed_size.setText(item.getPixelWidth() + "x" + item.getPixelHeight() + "px");
                tv_file_size.setText(item.getFileSize());
                tv_size_background.setText(item.getBackground());

                Banner banner_home = anyLayer.getView(R.id.banner_home);
                List<Object> banners = new ArrayList<>();
                banners.add(R.mipmap.bg_home_dialog_1);
                banners.add(R.mipmap.bg_home_dialog_2);
                banners.add(R.mipmap.bg_home_dialog_3);
                banners.add(R.mipmap.bg_home_dialog_4);
                banner_home.setPages(banners, new BannerAdapter());
                // With the limit at 4, none of the four pages is destroyed while the banner
                // cycles.
                banner_home.setOffscreenPageLimit(4);
                banner_home.setCurrentPage(0);
                banner_home.start();
                LinearLayout pointGroup = anyLayer.getView(R.id.ll_point_group);
                // Adds one 15x15 px dot per page. The first dot starts enabled; the others start
                // disabled with a 10 px left gap. Every dot has a 10 px bottom margin.
                for (int i = 0; i < banners.size(); i++) {
                    ImageView pointImageView = new ImageView(MainActivity.this);
                    pointImageView.setBackgroundResource(R.drawable.point_download_selector2);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
                    if (i == 0) {
                        pointImageView.setEnabled(true);
                    } else {
                        pointImageView.setEnabled(false);
                        layoutParams.leftMargin = 10;
                    }
                    layoutParams.bottomMargin = 10;
                    pointImageView.setLayoutParams(layoutParams);
                    pointGroup.addView(pointImageView);
                }
                banner_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (pointGroup == null) {
                            return;
                        }
                        // The selected dot is enabled and the other three are disabled; indexes 0
                        // to 3 match the four dots added above.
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

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }).onClick(R.id.tv_upload_photo, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                // This guard is shared with the take-photo button, so a second tap on either
                // button within one second is dropped.
                if (System.currentTimeMillis() - clickTime < 1000) return;
                clickTime = System.currentTimeMillis();
                ToastUtil.logUse(MainActivity.this, "certificate_type_use_album");
                // Request code 102 is used both here and for the camera below, and
                // onRequestPermissionsResult tells them apart by the first permission name. The
                // album result returns to onActivityResult with request 101.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialogs.showPermissionDialog(MainActivity.this, 278, new PermissionDialogs.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ImagePicker.openAlbum(MainActivity.this, 101);
                }
            }
        }).onClick(R.id.tv_take_soon, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                if (System.currentTimeMillis() - clickTime < 1000) return;
                clickTime = System.currentTimeMillis();
                ToastUtil.logUse(MainActivity.this, "certificate_type_use_take_photo");
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialogs.showPermissionDialog(MainActivity.this, 178, new PermissionDialogs.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 102);
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    startCameraCapture();
                }
            }
        }).show();
    }

    /**
     * Closes the progress and size dialogs if they are showing. Posting to the UI thread lets
     * detectFace call this from its worker thread.
     */
    public final void dismissLayers() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (idProductionLayer != null && idProductionLayer.isShow()) {
                    idProductionLayer.dismiss();
                }
                if (detectLayer != null && detectLayer.isShow()) {
                    detectLayer.dismiss();
                }

            }
        });

    }

    /**
     * Routes an AI feature chosen elsewhere by its display name. Some names set facePosition and
     * open a photo picker, some set the age-camera preference flags before starting the camera,
     * and the name compared just below opens TemplateDetailActivity. A name that matches no case
     * only stores "aiName" and logs the event.
     */
    public void onAiTemplateChosen(String aiName, String playType, String playName) {
        if (isFinishing()) return;
        PrefUtil.putValue("aiName", aiName);
        // Every name except the one handled in the last case is logged as a feature use.
        if (!aiName.equals("\u7cbe\u9009\u6a21\u677f")) {
            ToastUtil.logEventWithParam(MainActivity.this, "019-3.0.0-function4", "aiName", aiName);
        }
        switch (aiName) {
            case "\u53e4\u4ee3\u7684\u4f60":
                facePosition = 1;
                openAllPhotoForFace();
                break;
            case "\u8001\u7167\u7247\u4fee\u590d":
                openOldPhotoRepair();
                break;
            case "\u6f2b\u753b\u8138":
                PrefUtil.putValue("isAgeChange", false);
                PrefUtil.putValue("isMFFace", true);
                startAgeCameraManga();
                break;
            case "\u4e00\u8d77\u53d8\u8001":
                PrefUtil.putValue("isAgeChange", true);
                PrefUtil.putValue("isMFFace", false);
                PrefUtil.putValue("intoAgeIsOld", true);
                startAgeCamera();
                break;
            case "\u56de\u5230\u5c0f\u65f6\u5019":
                PrefUtil.putValue("isAgeChange", true);
                PrefUtil.putValue("isMFFace", false);
                PrefUtil.putValue("intoAgeIsOld", false);
                startAgeCamera();
                break;
            case "Cosplay":
                facePosition = 6;
                openAllPhotoForFace();
                break;
            case "\u8f7b\u989c\u53d1\u5eca":
                facePosition = 0;
                openAllPhotoForHead();
                break;
            case "\u7cbe\u9009\u6a21\u677f":
                // Finds the index of playName among the templates whose classes equals playType,
                // in query order. Example: for names [A, B, C], playName "C" gives 2; a name not
                // in the list leaves position at 3, which is reset to 0.
                List<TemplateData> dataList = LitePal.where("classes = ?", playType).find(TemplateData.class);
                int position = 0;
                for (TemplateData dataItem : dataList) {
                    if (dataItem.getName().equals(playName)) {
                        break;
                    }
                    position++;
                }
                if (position >= dataList.size()) {
                    position = 0;
                }
                TemplateDetailActivity.start(this, playType, position);
                break;
        }
    }

    /**
     * Uses only the first certificate group. pos must be below that group's item count, so with 5
     * items a pos of 5 or more does nothing. It stores the group's category and the item, then
     * opens the size dialog.
     */
    public void selectCertificate(int pos) {
        if (certificateTypes == null || certificateTypes.size() == 0) return;

        if (certificateTypes.get(0).getItems().size() <= pos) return;
        certificateType = certificateTypes.get(0).getCertificateType();
        selectedItem = certificateTypes.get(0).getItems().get(pos);
        showSizeIntroDialog(selectedItem);
    }

    /**
     * Logs the stored notification title if there is one, stores the URL, and opens
     * NotifyUrlActivity when the URL is non-empty. Passing an empty string clears the stored
     * value.
     */
    public final void saveNotifyUrl(String notifyUrl) {
        if (isFinishing()) return;
        if (!PrefUtil.getValue("notifyTitle", "").equals("")) {
            ToastUtil.logEventWithParam(MainActivity.this, "022-3.0.0-function7", "notifyName", PrefUtil.getValue("notifyTitle", ""));
        }

        PrefUtil.putValue("notifyUrl", notifyUrl);
        if (!notifyUrl.equals("")) {
            startActivity(new Intent(this, NotifyUrlActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iv_red == null) return;

        // Nothing happens when resultCode is 1003, or when resultCode is RESULT_OK (-1) and
        // requestCode is -1. Otherwise 1005 opens HistoryActivity with type 2 and 1006 opens it
        // with type 0, whatever the request code was.
        if ((resultCode != RESULT_OK || requestCode != -1) && resultCode != 1003) {
            Intent intent;
            if (resultCode == 1005) {
                intent = new Intent(this, HistoryActivity.class);
                intent.putExtra("type", 2);
            } else if (resultCode == 1006) {
                intent = new Intent(this, HistoryActivity.class);
                intent.putExtra("type", 0);
            } else if (requestCode == 101) {
                // Album picks come from ImagePicker.openAlbum with request 101; a pick without
                // data is ignored.
                if (data == null) return;
                // The progress dialog goes up before decoding starts and stays until detectFace
                // closes it.
                showProductionDialog();
                Uri uri = data.getData();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // The photo is scaled down to fit half the screen size: a 1080x2340 screen gives
                // 540x1170.
                int halfWidth = displayMetrics.widthPixels / 2;
                int halfHeight = displayMetrics.heightPixels / 2;
                // decode and scale the picked photo, then detect the face off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The URI is decoded twice: one copy is kept in ImageCache.cachedBytes,
                        // the other is encoded and sent for face detection.
                        ImageCache.cachedBytes = ToastUtil.bitmapToBytes(BitmapUtils.scaleBitmap(ToastUtil.loadBitmapFromUri(MainActivity.this, uri), halfWidth, halfHeight));
                        detectFace(ImageEncoder.encode(ToastUtil.bitmapToBytes(BitmapUtils.scaleBitmap(ToastUtil.loadBitmapFromUri(MainActivity.this, uri), halfWidth, halfHeight))));
                    }
                }).start();
                return;
            } else {
                // Any other result is only logged.
                Log.e("asfasf", "11");
                return;
            }
            // HistoryActivity is started with request 0, so its result also comes back through
            // this method.
            startActivityForResult(intent, 0);
        }
    }
}
