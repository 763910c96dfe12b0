/*
 * Forwards each analytics event id unchanged, with its context, to ToastUtil.logEvent; nothing is
 * buffered or filtered here.
 */
package com.vr9.cv62.tvl.utils;

import android.content.Context;

import app.ads.ToastUtil;

/**
 * Analytics events, sent through ToastUtil.logEvent.
 */
public class StatisticsUtil {
    public static void onEvent(Context context, String eventId) {
        ToastUtil.logEvent(context, eventId);
    }
}
