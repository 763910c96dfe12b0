// Stand-in for the maker's billing SDK (com.raldator.zh.bafenyipaylib.PayUtil). There is no payment
// service: every purchase, restore and order check answers unpaid (no callback). Only a test's own call to
// setPaidForTest(true) makes them answer paid.
package com.raldator.zh.bafenyipaylib;

import android.app.Activity;
import android.app.Application;

public class PayUtil {
    private static boolean paid;

    /** For tests only: makes the billing answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static void setGoodInfo(String goodsId, String goodsPrice) {
    }

    public static void pay(Activity activity, String money, PayListener.GetPayResult listener) {
        if (paid) {
            listener.onSuccess();
        }
    }

    public static void restorePay(Activity activity, PayListener.GetPayResult listener) {
        if (paid) {
            listener.onSuccess();
        }
    }

    public static void checkOrderForHome(Application app, Activity activity, String payAppId, String paySecret, String userId,
                                         String deviceId, String money, boolean showTip, PayListener.GetPayResult listener) {
        if (paid) {
            listener.onSuccess();
        }
    }
}
