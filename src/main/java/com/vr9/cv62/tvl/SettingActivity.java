/*
 * Settings screen that sends taps on its rows to rating, feedback, sharing, the about page, a
 * more-apps page and a pro upgrade flow, and fills a more-apps picture banner 300 ms after setup.
 * The pro flow runs from the dialog opened by showProDialog to payPro or restorePurchase. Either
 * one, on success, calls activatePro, which stores the pro flag and then plays the scale, particle
 * burst and smash animation from showTips before hiding the overlay. onResume re-reads preferences
 * each time the page shows, so the red dot and the banner follow values changed elsewhere. Most
 * row handlers share lastClickTime to throttle repeated taps.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyipaylib.PayListener;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.fadai.particlesmasher.ParticleSmasher;
import com.fadai.particlesmasher.SmashAnimator;
import com.plattysoft.leonids.ParticleSystem;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.shared.lib.core.adapter.BannerAdapter;
import app.ads.PrefUtil;
import app.ads.ToastUtil;
import shared.common.util.helper.PermissionPrefs;

import java.util.ArrayList;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {
    /**
     * Pages are set by loadMoreAppPics, from cached config pictures or a fetched list.
     */
    @BindView(R.id.banner_more)
    public Banner banner_more;

    /**
     * Overlay that showTips makes visible and the delayed step in activatePro hides again.
     */
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    /**
     * Created in initView; it smashes ll_tips after the scale-in, and reShowView later restores
     * the view.
     */
    public ParticleSmasher particles;
    @BindView(R.id.tv_main_tip)
    public TextView tv_main_tip;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    /**
     * Red dot shown while the stored PrivacyPolicy value differs from the one in config.
     */
    @BindView(R.id.iv_red)
    public ImageView iv_red;

    /**
     * Pro entry row; initView hides it in some states, and tapping it opens the purchase dialog.
     */
    @BindView(R.id.csl_setting_pro)
    public ConstraintLayout csl_setting_pro;

    /**
     * Banner container whose visibility follows the isShowBanner preference.
     */
    @BindView(R.id.rl_banner)
    public RelativeLayout rl_banner;

    /**
     * Time in milliseconds of the last accepted tap on a throttled row; one field for all those
     * rows, so a tap on one also blocks the others for 1000 ms.
     */
    public long lastClickTime = 0;

    @BindView(R.id.rly_moreapp)
    public ConstraintLayout rly_moreapp;

    /**
     * Set to 0 when the user picks purchase and 1 when they pick restore in the pro dialog.
     */
    public int pendingAction;

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Built before the delayed callbacks are scheduled, so their null checks find it in place.
        particles = new ParticleSmasher(this);

        // After 300 ms the banner is filled at once from the config's cached list, or later from
        // the callback of a network request when no list is cached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BFYConfig.getMoreAppPics() != null) {
                    loadMoreAppPics(BFYConfig.getMoreAppPics());
                } else {
                    BFYRequest.getMoreAppPic(new BFYRequestListener.getMoreAppPicResult() {
                        @Override
                        public void onResult(boolean isSuccess, ArrayList<String> arrayList) {
                            loadMoreAppPics(arrayList);
                        }
                    });
                }
                BFYMethod.setShowMoreApp(rly_moreapp);
            }
        }, 300);

        // Any one of three conditions hides the pro entry: the user is already pro, ads are off,
        // or review state is on.
        boolean isPro = PrefUtil.getBoolean("isPro", false);
        if (isPro || !BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
            csl_setting_pro.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both reads fall back to the same default, so with neither value present the strings
        // match and the dot stays hidden.
        String privacyPolicyNewVersion = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        String privacyPolicyOldVersion = PermissionPrefs.getInstance().getString("PrivacyPolicy", "");
        iv_red.setVisibility(privacyPolicyOldVersion.equals(privacyPolicyNewVersion) ? View.INVISIBLE : View.VISIBLE);
        // Defaults to visible; only the banner close button writes false.
        boolean isShowBanner = PermissionPrefs.getInstance().getBoolean("isShowBanner", true);
        rl_banner.setVisibility(isShowBanner ? View.VISIBLE : View.GONE);

    }

    /**
     * Hands the picture list to banner_more with a new adapter on each call.
     */
    public final void loadMoreAppPics(ArrayList<String> arrayList) {
        // Setting page 0 before start makes each reload begin at the first picture.
        banner_more.setPages(arrayList, new BannerAdapter());
        banner_more.setCurrentPage(0);
        banner_more.start();
    }

    @OnClick({R.id.iv_setting_close, R.id.rly_score, R.id.iv_close_banner, R.id.csl_setting_pro, R.id.rly_moreapp, R.id.rly_feedback, R.id.rly_share, R.id.rly_l_about})
    public void onViewClicked(View view) {
        // Score and close act on every tap, while feedback, share, about, more-apps and pro are
        // throttled through the shared lastClickTime.
        switch (view.getId()) {
            case R.id.iv_setting_close:
                //关闭
                finish();
                break;
            case R.id.rly_score:
                //评分
                BFYMethod.score(this);
                break;
            case R.id.rly_feedback:
                //反馈
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                BFYMethod.openUrl(this, UrlType.UrlTypeFeedBack);
                break;
            case R.id.rly_share:
                //分享
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                BFYMethod.share(this);
                break;
            case R.id.rly_l_about:
                //关于
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rly_moreapp:
                //精选应用
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                BFYMethod.openUrl(this, UrlType.UrlTypeMoreApp);
                break;
            case R.id.csl_setting_pro:
                //PRO
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Logged before the dialog opens, so it counts taps on the entry, not purchases.
                ToastUtil.logEvent(this, "setting_click_vip");

                // Only the open-now and restore buttons act; any other id passed to this listener
                // is ignored.
                showProDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View followView) {
                        switch (followView.getId()) {
                            case R.id.tv_open_now:
                                pendingAction = 0;
                                payPro();
                                break;
                            case R.id.tv_pro_restore:
                                pendingAction = 1;
                                restorePurchase();
                                break;
                        }
                    }
                });
                break;
            case R.id.iv_close_banner:
                // Stored so that later onResume calls keep the banner hidden too.
                PermissionPrefs.getInstance().put("isShowBanner", false);
                rl_banner.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The price comes from the config key money, with "18" as fallback. Two events are logged
     * before payment and two more on success, then activatePro runs.
     */
    public final void payPro() {
        ToastUtil.logEvent(this, "click_setting_pro");
        ToastUtil.logPayEvent(this, "007_.2.0.0_paid7");
        String money = BFYConfig.getOtherParamsForKey("money", "18");

        PayUtil.pay(this, money, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                ToastUtil.logPayEvent(SettingActivity.this, "008_.2.0.0_paid8");
                ToastUtil.logEvent(SettingActivity.this, "buy_setting_pro");
                activatePro();
            }
        });
    }

    /**
     * A successful restore goes straight to activatePro and logs none of the purchase events.
     */
    public final void restorePurchase() {
        PayUtil.restorePay(this, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                activatePro();
            }
        });
    }

    /**
     * Timeline from the call: the overlay shows and ll_tips scales in for 500 ms, a particle burst
     * fires at 100 ms, and the smash starts 500 ms after the scale ends, about 1000 ms in all.
     */
    public final void showTips() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                ll_tips,
                "scaleX",
                0.3f, 1
        );
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                ll_tips,
                "scaleY",
                0.3f, 1
        );
        // Both axes run 500 ms and are played together, so ll_tips grows evenly from 30% to full
        // size.
        scaleX.setDuration(500);
        scaleY.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();


        Handler handler = new Handler();
        // The null check skips the burst if the field has been set to null before this delayed
        // task runs.
        handler.postDelayed(() -> {
            if (cl_show_ad_over_tips == null) {
                return;
            }
            // At most 130 particles, each living 450 ms. The acceleration angle of 90 points down
            // in screen coordinates, and the last 200 ms of each particle fade out.
            ParticleSystem explosion = new ParticleSystem(this, 130, R.drawable.circle_white_8, 450);
            explosion.setSpeedRange(0.2f, 0.35f);
            explosion.setScaleRange(0.8f, 1.3f);
            explosion.setAcceleration(0.0001f, 90);
            explosion.setRotationSpeedRange(90f, 180f);
            explosion.setFadeOut(200, new AccelerateInterpolator());
            // one-shot burst of particles from iv_tips
            explosion.oneShot(iv_tips, 100);
        }, 100);


        // Registering after start still catches the end event, which arrives about 500 ms later.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Handler handler = new Handler();
                // The smash runs only if the overlay is still visible 500 ms after the scale ends.
                // The vertical spread 600 / 100f evaluates to 6.0 and the horizontal spread is
                // 1.3.
                handler.postDelayed(() -> {
                    if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                        if (particles != null) {
                            SmashAnimator smashAnimator = particles.with(ll_tips);
                            smashAnimator.setStyle(1);
                            smashAnimator.setHorizontalMultiple(1.3f);
                            smashAnimator.setVerticalMultiple(600 / 100f);
                            smashAnimator.start();
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The pro flag is written at once; the tips start 200 ms later and are undone 3000 ms after
     * that, at about 3200 ms in all.
     */
    public final void activatePro() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTips();
                Handler handlerDismiss = new Handler();
                handlerDismiss.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the ll_tips that was smashed, so a later showTips has a visible
                        // view to scale.
                        if (particles != null && ll_tips != null) {
                            particles.reShowView(ll_tips);
                        }
                        if (cl_show_ad_over_tips != null) {
                            cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                            ll_tips.clearAnimation();
                        }
                    }
                }, 3000);
            }
        }, 200);
        // Saved before any animation runs, so initView hides the pro entry the next time this page
        // is created.
        PrefUtil.put("isPro", true);
    }
}
