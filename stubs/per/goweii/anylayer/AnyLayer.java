/*
 * Stand-in for AnyLayer (per.goweii.anylayer, not served by Maven Central): a dialog drawn as a layer
 * over the activity. show() inflates the content view into a full-size layer with the background
 * colour, adds it to the activity's content FrameLayout and binds the data; dismiss() removes it.
 * Clicks on the registered ids go to their listeners; an outside touch or the back key closes the
 * layer when allowed. Only the calls the app makes.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builder calls only store settings until show() builds the layer, and the shown flag makes a
 * repeated show or dismiss do nothing. The content view is made clickable so a tap on it does not
 * reach the layer's outside-tap handler. dismiss() calls onDismissing at once, then removes the
 * layer and calls onDismissed either straight away or, when the IAnim gives an out animator, at
 * that animator's end. A negative defaultContentAnimDuration, the default, leaves each animator's
 * own duration.
 */
public class AnyLayer {
    private final Activity activity;
    private final SparseArray<LayerManager.OnLayerClickListener> clickListeners = new SparseArray<>();
    private final SparseArray<Boolean> clickDismisses = new SparseArray<>();
    private int layoutId;
    private int gravity = Gravity.CENTER;
    private int backgroundColor;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private long animDuration = -1;
    private LayerManager.IAnim anim;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.OnLayerDismissListener dismissListener;
    private FrameLayout layer;
    private View content;
    private boolean shown;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        this.animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.anim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder dataBinder) {
        this.dataBinder = dataBinder;
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        clickDismisses.put(viewId, false);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        clickDismisses.put(viewId, true);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, int... viewIds) {
        clickDismisses.put(viewId, true);
        for (int id : viewIds) {
            clickDismisses.put(id, true);
        }
        return this;
    }

    public AnyLayer show() {
        if (shown) {
            return this;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(backgroundColor);
        layer.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        layer.setFocusableInTouchMode(true);
        layer.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                dismiss();
            }
            return true;
        });
        content = LayoutInflater.from(activity).inflate(layoutId, layer, false);
        content.setClickable(true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = gravity;
        layer.addView(content, params);
        for (int i = 0; i < clickDismisses.size(); i++) {
            int id = clickDismisses.keyAt(i);
            View view = content.findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    LayerManager.OnLayerClickListener listener = clickListeners.get(id);
                    if (clickDismisses.get(id)) {
                        dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(this, v);
                    }
                });
            }
        }
        parent.addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layer.requestFocus();
        shown = true;
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        start(anim == null ? null : anim.inAnim(content));
        return this;
    }

    public void dismiss() {
        if (!shown) {
            return;
        }
        shown = false;
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        Animator out = anim == null ? null : anim.outAnim(content);
        if (out == null) {
            remove();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        start(out);
    }

    public boolean isShow() {
        return shown;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }

    private void start(Animator animator) {
        if (animator != null) {
            if (animDuration >= 0) {
                animator.setDuration(animDuration);
            }
            animator.start();
        }
    }

    private void remove() {
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }
}
