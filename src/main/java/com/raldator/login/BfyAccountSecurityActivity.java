/*
 * Shows the phone number saved in preferences and handles three taps through one shared listener.
 * Logout signs out, closes the screen and shows a toast. Delete opens a centered dialog that only
 * its two buttons can close. Back just closes the screen.
 */
package com.raldator.login;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import lib.login.core.DialogAnimator;
import lib.login.core.AccountManager;
import lib.common.util.storage.PrefsUtils;

import per.goweii.anylayer.AnyLayer;

public class BfyAccountSecurityActivity extends BaseActivity{
    public TextView phoneNumView;

    @Override
    public int getLayout() {
        return R.layout.activity_bfy_account_security;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneNumView = findViewById(R.id.tvPhoneNum);
        ImageView notchView = findViewById(R.id.ivNotch);
        // The text comes straight from the stored "userPhoneNum" value and is read once when the
        // view is set up.
        phoneNumView.setText(PrefsUtils.getInstance().getString("userPhoneNum"));
        setOnClickListeners(new int[]{R.id.tvLoginOut,R.id.tvDelAccount,R.id.ivBack},view -> {
            // Drops repeated taps, so one burst cannot log out twice or stack several confirmation
            // dialogs.
            if(isFastClick()){
                return;
            }
            // All three views share this listener, so the branch is chosen by the clicked view's
            // id.
            int id = view.getId();
            if (id == R.id.tvLoginOut) {
                AccountManager.getInstance().logout();
                finish();
                ToastUtils.showShort("退出成功");
            } else if (id == R.id.tvDelAccount) {
                // Confirmation dialog; the sure button deletes the account
                AnyLayer.with(this)
                        .contentView(R.layout.dialog_bfy_account_security)
                        .cancelableOnTouchOutside(false)
                        .cancelableOnClickKeyBack(false)
                        .gravity(Gravity.CENTER)
                        .contentAnim(new DialogAnimator(this))
                        .onClickToDismiss(R.id.tvBack)
                        .onClickToDismiss(R.id.tvSure, (layer,clickedView) -> AccountManager.getInstance().deleteAccount(this))
                        .show();
            } else if (id == R.id.ivBack) {
                finish();
            }
        });
    }
}
