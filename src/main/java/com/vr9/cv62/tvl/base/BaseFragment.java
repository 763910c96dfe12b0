/*
 * Common base for fragments. onCreateView inflates getLayoutId() and binds views with ButterKnife.
 * initBaseView then runs finishCreateView and creates an optional presenter. It mirrors the
 * activity's EventBus helpers but ties them to the view: onDestroyView unbinds views, unregisters
 * from EventBus and detaches the presenter. setStatusHeight reuses the height stored under
 * screenTopH and measures the notch only when no value is stored.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldator.zh.bafenyilib.base.BFYBaseFragment;
import app.ads.MessageEvent;
import app.ads.PrefUtil;

import com.smarx.notchlib.NotchScreenManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : Fragment基类
 */

public abstract class BaseFragment<PRESENTER extends BasePresenter> extends BFYBaseFragment {

    public PRESENTER mPresenter;
    public Unbinder bind;
    public boolean isViewCreated; // 界面是否创建完成
    public boolean isUIVisible; // 是否可见状态
    public OnEventBusListener onEventBusListener;

    /**
     * 获取布局id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 创建presenter
     */
    public PRESENTER createPresenter() {
        return null;
    }


    @Override
    public int getBaseLayoutId() {
        return getLayoutId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        finishCreateView(savedInstanceState);
        // Created after finishCreateView, so mPresenter is still null inside it unless it is set
        // there.
        if (mPresenter == null) mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound here, so the views are set before finishCreateView runs.
        bind = ButterKnife.bind(this, view);
        return view;
    }

    public abstract void finishCreateView(Bundle savedInstanceState);

    public void createEventBus(OnEventBusListener listener) {
        EventBus.getDefault().register(this);
        onEventBusListener = listener;
    }

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    public void postEventBus(int code) {
        EventBus.getDefault().post(new MessageEvent(code));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        onEventBusListener.onMessageEvent(event);
    }
    /**
     * Shrinks the view to 95% on press and restores it on release, or 500 ms later if no release
     * arrives. The delayed restore checks isAdded, so it does nothing once the fragment is
     * detached.
     */
    public void addScaleTouchTime(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();

                        // new Handler() takes the current thread's looper, which is the main
                        // thread here because touch events arrive on it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    if (view != null) {
                                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                                    }
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
        }
        // createEventBus registers again when the view is created again.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mPresenter != null) mPresenter.detachView();
    }

    public void setStatusHeight(View statusLayout) {
        // Any stored height wins without measuring. For example, a stored 1, written when no
        // positive notch height was found, gives a 1 px tall status view.
        if (PrefUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams params = statusLayout.getLayoutParams();
            params.height = PrefUtil.getInt("screenTopH", 0);
            statusLayout.setLayoutParams(params);
            return;
        }
        // requireActivity() throws when the fragment is not attached, so call this only while it
        // is attached.
        NotchScreenManager.getInstance().setDisplayInNotch(requireActivity());
        NotchScreenManager.getInstance().getNotchInfo(requireActivity(), info -> {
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

        // Writing 1 makes later calls take the early return above, even when no notch was found.
        if (PrefUtil.getInt("screenTopH", 0) == 0) {
            PrefUtil.putInt("screenTopH", 1);
        }
    }
}
