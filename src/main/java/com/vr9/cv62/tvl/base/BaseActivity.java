/*
 * Common base for screens. It gives the layout to the parent library activity, binds views with
 * ButterKnife, creates an optional presenter, hides the status bar, and for a fixed set of screens
 * turns on fitsSystemWindows once a notch height has been stored. It also offers EventBus wiring,
 * click and press-scale helpers, a shared 500 ms click debounce, keyboard hiding on finish, and a
 * bottom Pro purchase dialog. setStatusHeight stores the notch height under screenTopH, and
 * initBaseView reads it later. onDestroy detaches the presenter, unbinds views and unregisters
 * from EventBus.
 */
package com.vr9.cv62.tvl.base;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyipaylib.PayUtil;
import com.vr9.cv62.tvl.CameraActivity;
import com.vr9.cv62.tvl.CertificateTypeActivity;
import com.vr9.cv62.tvl.ChooseSizeActivity;
import com.vr9.cv62.tvl.CropActivity;
import com.vr9.cv62.tvl.DownloadActivity;
import com.vr9.cv62.tvl.HistoryActivity;
import com.vr9.cv62.tvl.PhotoDetailActivity;
import com.vr9.cv62.tvl.R;
import app.ads.MessageEvent;
import app.ads.PrefUtil;
import app.ads.ToastUtil;

import com.gyf.immersionbar.BarHide;
import com.smarx.notchlib.NotchScreenManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public abstract class BaseActivity<PRESENTER extends BasePresenter> extends BFYBaseActivity {
    /**
     * Created in initBaseView only if it is still null. It stays null unless createPresenter is
     * overridden or a subclass sets it.
     */
    public PRESENTER mPresenter;
    public InputMethodManager imm;
    public OnEventBusListener onEventBusListener;
    /**
     * Set to this in initBaseView. showProDialog builds its dialog from it, so the dialog works
     * only after initBaseView has run.
     */
    public Activity activity;

    public Unbinder bind;
    public AnyLayer mAnyLayer;

    /**
     * 监听点击事件
     */
    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Every id must exist in the current content view, because findViewById is used without a null
     * check. The listener receives the clicked view.
     */
    public void addClick(@IdRes int[] ids, final ClickListener listener) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener::onClick);
        }
    }

    /**
     * Shrinks the view to 90% on press and restores it on release, each over 50 ms. Returning
     * false lets normal click handling still run.
     */
    public void addScaleTouch(final View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }


    /**
     * 获取布局id
     */
    @LayoutRes
    public abstract int getLayout();


    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {
    }

    /**
     * 创建presenter
     */
    public PRESENTER createPresenter() {
        // Subclasses override this to supply a presenter. Returning null leaves mPresenter null,
        // and onDestroy then skips detaching.
        return null;
    }


    @Override
    public int getBaseLayout() {
        return getLayout();
    }

    @Override
    public void initBaseView(Bundle bundle) {
        // The views are bound before initView runs. At that point this method has not yet set
        // activity or created a presenter.
        bind = ButterKnife.bind(this);
        initView(bundle);
        activity= this;
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        // The status bar is hidden on every screen built on this base.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);

        getSwipeBackLayout();

        // Only these screens adjust for the system windows, and only when the stored height is
        // above 10. The value 1 that setStatusHeight writes when nothing positive was stored does
        // not pass this check.
        if (this instanceof CertificateTypeActivity || this instanceof CameraActivity || this instanceof ChooseSizeActivity ||
                this instanceof CropActivity || this instanceof DownloadActivity ||
                this instanceof HistoryActivity ||
                this instanceof PhotoDetailActivity) {
            if (PrefUtil.getInt("screenTopH", 0) > 10){
                initFitsSystemWindows();
            }
        }
    }

    /**
     * 初始化控件
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * onDestroy unregisters.
     */
    public void createEventBus(OnEventBusListener listener) {
        // Registers this activity, whose onMessageEvent forwards to listener. Call it at most once
        // per instance, because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        onEventBusListener = listener;
    }

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    /**
     * Posts to every registered subscriber, including this activity if it has registered.
     */
    public void postEventBus(int code) {
        EventBus.getDefault().post(new MessageEvent(code));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread and forwards to the listener given to createEventBus.
        onEventBusListener.onMessageEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
        if (bind != null) {
            bind.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (imm != null) {
            imm = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void finish() {
        super.finish();
        // Every finish also hides the soft keyboard when a view has focus.
        hideSoftKeyBoard();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (this.imm == null) {
            this.imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        if ((localView != null) && (this.imm != null))
            this.imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 防止快速点击
    public static long lastClickTime;

    /**
     * Returns true for a click within 500 ms of the last accepted click, and only accepted clicks
     * update lastClickTime. For clicks at 0, 300 and 600 ms: 0 is accepted, 300 is rejected, and
     * 600 is accepted because 600 ms have passed since 0. The time is static, so all screens share
     * it.
     */
    public static synchronized boolean isFastClick() {
        boolean result;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            result = true;
        } else {
            lastClickTime = time;
            result = false;
        }
        return result;

    }


    /**
     * Acts on the first child of the content frame, which is the root of the set layout; it does
     * nothing if there is no child.
     */
    private void initFitsSystemWindows() {
        ViewGroup contentFrameLayout = findViewById(android.R.id.content);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            parentView.setFitsSystemWindows(true);
        }
    }

    public void switchAccount() {
    }

    public void updatepushInfos(String string) {
    }

    /**
     * Asks the notch library for cutouts. If one is reported, it sizes statusLayout to the bottom
     * of the first cutout and stores that as screenTopH. The check at the end writes 1 when
     * nothing positive is stored yet, so screenTopH is above zero afterwards, and a positive notch
     * bottom replaces it.
     */
    public void setStatusHeight(View statusLayout) {
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, info -> {
            if (info.hasNotch) {
                if (info.notchRects.size() > 0) {
                    ViewGroup.LayoutParams params = statusLayout.getLayoutParams();
                    params.height = info.notchRects.get(0).bottom;

                    int result = info.notchRects.get(0).bottom;
                    if (result > 0) {
                        PrefUtil.putInt("screenTopH", result);
                        Log.e("asfasf13", result + " w");
                    }
                    statusLayout.setLayoutParams(params);
                }
            }
        });

        if (PrefUtil.getInt("screenTopH", 0) == 0) {
            PrefUtil.putInt("screenTopH", 1);
        }
    }


    public void showProDialog(View.OnClickListener onClickListener) {
        // The goods id and price are given to the pay library before the dialog is built.
        PayUtil.setGoodInfo(ToastUtil.getGoodsId(), ToastUtil.getGoodsPrice());
        mAnyLayer = AnyLayer.with(activity);
        mAnyLayer.contentView(R.layout.dialog_pro_vip)
                .backgroundColorInt(ContextCompat.getColor(activity, R.color.update_bg))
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
                .onClickToDismiss(R.id.rl_vip_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv_price = anyLayer.getView(R.id.tv_price);
                        // Both prices come from BFYConfig's other params under money and
                        // original_price, with 18 and 36 used when a key is absent.
                        tv_price.setText(BFYConfig.getOtherParamsForKey("money", "18"));
                        TextView tv_origin_price = anyLayer.getView(R.id.tv_origin_price);
                        tv_origin_price.setText("·限时抢购-原价¥" + BFYConfig.getOtherParamsForKey("original_price", "36"));
                    }
                })
                .onClick(R.id.tv_open_now, (layer, view) -> {
                    layer.dismiss();
                    onClickListener.onClick(view);
                })
                .onClick(R.id.iv_pro_back, (layer, view) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_pro_restore, (layer, view) -> {
                    onClickListener.onClick(view);
                }).show();
    }
}
