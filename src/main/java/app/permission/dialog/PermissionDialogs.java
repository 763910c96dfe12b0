/*
 * Shows three modal AnyLayer dialogs: a per-feature permission explanation, a privacy-consent
 * prompt with tappable agreement links, and an exit prompt. Each reports the user's button choice
 * through DialogCallback. Every dialog is built the same way: inflate a layout, disable outside
 * taps and Back, set a fade animation, wire tvKnow to onConfirm and tvRefuse to onCancel, then
 * fill the text in bindData and add attachPressEffect to both buttons. The permission dialog first
 * checks PermissionPrefs, so its shown-once flags persist across calls. The privacy dialog builds
 * its text from PolicyLinkSpan pieces made by buildClickableText.
 */
package app.permission.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;

import shared.common.util.helper.PermissionPrefs;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PermissionDialogs {
    /**
     * Receives the outcome of a dialog; every builder below ties onConfirm to tvKnow and onCancel
     * to tvRefuse.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Shows the explanation for one permission type, but only on the first request for a type
     * listed in the switch. The switch reads and sets a per-type flag before the dialog is built,
     * so the flag is stored even if the user then refuses. Types with no case, including 0, are
     * never flagged and show the dialog on every call. callback must be non-null, because both
     * buttons invoke it.
     */
    public static void showPermissionDialog(Context context, int type, DialogCallback callback) {
        // Each type asks only once; on a repeated request the user is sent to the system settings
        switch (type) {
            case 1:
                // The key is "permission" plus the type number, e.g. type 1 reads "permission1".
                // Once it is true, the call ends with a toast and neither a dialog nor a callback
                // follows.
                if (PermissionPrefs.getInstance().getBoolean("permission1", false)) {
                    // The toast names the camera permission for types 1, 4, 6 and 178, and the
                    // storage permission for the other listed types.
                    ToastUtils.showShort("请到系统设置开启相机权限");
                    return;
                } else {
                    // The flag is written before showing, so a second call for type 1 takes the
                    // toast branch whether the first dialog was accepted or refused.
                    PermissionPrefs.getInstance().putBoolean("permission1", true);
                }
                break;
            case 2:
                if (PermissionPrefs.getInstance().getBoolean("permission2", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission2", true);
                }
                break;
            case 3:
                if (PermissionPrefs.getInstance().getBoolean("permission3", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission3", true);
                }
                break;
            case 4:
                if (PermissionPrefs.getInstance().getBoolean("permission4", false)) {
                    ToastUtils.showShort("请到系统设置开启相机权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission4", true);
                }
                break;
            case 5:
                if (PermissionPrefs.getInstance().getBoolean("permission5", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission5", true);
                }
                break;
            case 6:
                if (PermissionPrefs.getInstance().getBoolean("permission6", false)) {
                    ToastUtils.showShort("请到系统设置开启相机权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission6", true);
                }
                break;
            case 8:
                if (PermissionPrefs.getInstance().getBoolean("permission8", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission8", true);
                }
                break;
            // Case order has no effect, because each case ends in break or return.
            case 7:
                if (PermissionPrefs.getInstance().getBoolean("permission7", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission7", true);
                }
                break;
            case 21:
                if (PermissionPrefs.getInstance().getBoolean("permission21", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission21", true);
                }
                break;
            case 22:
                if (PermissionPrefs.getInstance().getBoolean("permission22", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission22", true);
                }
                break;
            case 178:
                if (PermissionPrefs.getInstance().getBoolean("permission178", false)) {
                    ToastUtils.showShort("请到系统设置开启相机权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission178", true);
                }
                break;
            case 278:
                if (PermissionPrefs.getInstance().getBoolean("permission278", false)) {
                    ToastUtils.showShort("请到系统设置开启存储权限");
                    return;
                } else {
                    PermissionPrefs.getInstance().putBoolean("permission278", true);
                }
                break;
        }
        // With Back and outside taps disabled, the only way to close this dialog is through tvKnow
        // or tvRefuse. onClickToDismiss both closes the layer and runs the callback.
        AnyLayer.with(context)
                .contentView(R.layout.dialog_permission)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    // The fade-in and fade-out animations replace the library's default content
                    // animation.
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }
                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .onClickToDismiss(R.id.tvKnow, (layer, v) -> callback.onConfirm())
                .onClickToDismiss(R.id.tvRefuse, (layer, v) -> callback.onCancel())
                .bindData(anyLayer -> {
                    // The text is picked from type again here, separately from the switch above.
                    // That is why type 0 gets text even though it has no shown-once flag.
                    TextView tvContent = anyLayer.getView(R.id.tvContent);
                    String content = "";
                    if (type == 0) {
                        // Type 0 combines a storage explanation and a phone-state explanation in
                        // one message.
                        content = "存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n\n" +
                                "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用。";
                    } else if (type == 1) {
                        content = "相机权限：用于拍摄图片以制作证件照\n";
                    } else if (type == 2) {
                        content = "存储权限：用于您从相册选取照片制作证件照以及将制作的证件照保存至系统相册；\n\n";
                    } else if (type == 3) {
                        content = "存储权限：用于您从相册选取照片进行模板制作以及将制作的模板保存至系统相册；\n\n";
                    } else if (type == 4) {
                        content = "相机权限：用于拍摄图片以制作模板\n";
                    } else if (type == 5) {
                        content = "存储权限：用于您从相册选取照片以及将特效图片保存至系统相册；\n\n";
                    } else if (type == 6) {
                        content = "相机权限：用于拍摄图片以实现功能\n";
                    } else if (type == 178) {
                        // Type 178 reuses the type 1 text; 21 and 278 reuse the type 2 text; 7
                        // reuses the type 5 text.
                        content = "相机权限：用于拍摄图片以制作证件照\n";
                    } else if (type == 21) {
                        content = "存储权限：用于您从相册选取照片制作证件照以及将制作的证件照保存至系统相册；\n\n";
                    } else if (type == 22) {
                        content = "存储权限：用于您将制作的证件照保存至系统相册；\n\n";
                    } else if (type == 7) {
                        content = "存储权限：用于您从相册选取照片以及将特效图片保存至系统相册；\n\n";
                    } else if (type == 8) {
                        content = "存储权限：用于您将特效图片的分享以及保存至系统相册；\n\n";
                    } else if (type == 278) {
                        content = "存储权限：用于您从相册选取照片制作证件照以及将制作的证件照保存至系统相册；\n\n";
                    } else {
                        // Unknown type: keep the layout's own text
                        TextView tvKnow = anyLayer.getView(R.id.tvKnow);
                        TextView tvRefuse = anyLayer.getView(R.id.tvRefuse);
                        // The press effect is still applied so both buttons behave the same; the
                        // early return skips setText.
                        attachPressEffect(tvRefuse);
                        attachPressEffect(tvKnow);
                        return;
                    }
                    tvContent.setText(content);
                    // The button views are fetched after setText; the order does not matter, since
                    // they are separate views.
                    TextView tvKnow = anyLayer.getView(R.id.tvKnow);
                    TextView tvRefuse = anyLayer.getView(R.id.tvRefuse);
                    attachPressEffect(tvRefuse);
                    attachPressEffect(tvKnow);
                })
                .show();
    }

    /**
     * A link span that opens the user agreement or the privacy policy. It is drawn in a fixed
     * colour with an underline.
     */
    public static class PolicyLinkSpan extends ClickableSpan {
        public Context context;
        public int textColor;
        /**
         * Starts at 0, so the first tap always passes the 1000 ms check in onClick.
         */
        public long lastClickTime;
        public int linkType; // 1 for user agreement, 2 for privacy policy

        public PolicyLinkSpan(Context context, int color, int linkType) {
            this.context = context;
            this.textColor = color;
            this.linkType = linkType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Ignores repeat taps within one second. Example: taps at 5000 ms and 5600 ms give a
            // 600 ms gap, so the second tap is ignored; a tap at 6100 ms gives 1100 ms and opens
            // the page.
            if (System.currentTimeMillis() - lastClickTime < 1000) return;
            lastClickTime = System.currentTimeMillis();
            // context must be a BFYBaseActivity, otherwise the cast throws ClassCastException.
            // linkType 1 opens the user agreement, and any other value opens the privacy policy.
            BFYMethod.openUrl((BFYBaseActivity) context, linkType == 1 ?
                    com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement
                    : com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
        }


        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link colour and underline; the lines after it override the
            // colour with textColor.
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(true);
            ds.clearShadowLayer(); // Ensure no shadow
        }
    }

    /**
     * Wraps the whole text in one PolicyLinkSpan coloured R.color.black. type becomes the span's
     * linkType.
     */
    @NonNull
    public static SpannableString buildClickableText(Context context, String text, int type) {
        SpannableString spannable = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to this piece in a
        // SpannableStringBuilder outside the link.
        spannable.setSpan(
                new PolicyLinkSpan(context, ContextCompat.getColor(context, R.color.black), type),
                0,
                spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    /**
     * Asks the user to accept the agreements. Both link pieces in the message open their pages
     * through PolicyLinkSpan without closing the dialog.
     */
    public static void showPrivacyDialog(Context context, DialogCallback callback) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_warm_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .onClickToDismiss(R.id.tvKnow, (layer, v) -> callback.onConfirm())
                .onClickToDismiss(R.id.tvRefuse, (layer, v) -> callback.onCancel())
                .bindData(anyLayer -> {
                    SpannableStringBuilder privacyText = new SpannableStringBuilder();
                    // Appended SpannableStrings keep their spans inside the builder, so only the
                    // two bracketed titles become clickable.
                    privacyText.append("为保证正常使用，需要获取部分权限 " +
                            "并同意相关");
                    privacyText.append(buildClickableText(context, "《用户协议》", 1));
                    privacyText.append("和");
                    privacyText.append(buildClickableText(context, "《隐私政策》", 2));
                    privacyText.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。");

                    TextView tvContent = anyLayer.getView(R.id.tvContent);
                    // Without LinkMovementMethod the TextView does not send taps to
                    // ClickableSpan.onClick, and the links would do nothing.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // Removes the coloured background that LinkMovementMethod draws over a tapped
                    // link.
                    tvContent.setHighlightColor(Color.TRANSPARENT);
                    tvContent.setText(privacyText);

                    TextView tvKnow = anyLayer.getView(R.id.tvKnow);
                    TextView tvRefuse = anyLayer.getView(R.id.tvRefuse);
                    attachPressEffect(tvRefuse);
                    attachPressEffect(tvKnow);
                })
                .show();
    }

    /**
     * Replaces any touch listener already set on the view with one that shrinks the view while it
     * is pressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachPressEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Scales the view to 90% over 50 ms while the finger is down; ACTION_UP
                    // restores full size.
                    view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                    break;
                case MotionEvent.ACTION_UP:
                    view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                    break;
            }
            return false; // 必须 return false，避免 consume 掉 click 事件
        });
    }

    /**
     * Reuses the dialog_warm_tip layout with new text and button labels. tvRefuse uses onClick
     * rather than onClickToDismiss, so onCancel runs while the dialog stays on screen. Only tvKnow
     * closes it, then calls onConfirm.
     */
    public static void showExitDialog(Context context, DialogCallback callback) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_warm_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createAlphaInAnim(content);
                    }
                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createAlphaOutAnim(content);
                    }
                })
                .onClickToDismiss(R.id.tvKnow, (layer, v) -> callback.onConfirm())
                .onClick(R.id.tvRefuse, (layer, v) -> callback.onCancel())
                .bindData(anyLayer -> {
                    TextView tvContent = anyLayer.getView(R.id.tvContent);
                    String content = "我们非常重视对您个人信息的保护，承诺严格按照《用户协议》和《隐私政策》保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。";
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    tvContent.setHighlightColor(Color.TRANSPARENT);
                    // content is a plain String with no spans, so the bracketed titles in it are
                    // not clickable.
                    tvContent.setText(content);
                    TextView tvKnow = anyLayer.getView(R.id.tvKnow);
                    TextView tvRefuse = anyLayer.getView(R.id.tvRefuse);
                    // The labels are replaced because this layout is shared with
                    // showPrivacyDialog, which keeps the layout's own labels.
                    tvKnow.setText("再次查看");
                    tvRefuse.setText("退出软件");
                    attachPressEffect(tvRefuse);
                    attachPressEffect(tvKnow);
                })
                .show();
    }
}
