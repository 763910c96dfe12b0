// Stand-in for the JAnalytics SDK (cn.jiguang.analytics.android.api.JAnalyticsInterface): no analytics
// service here; events are written to the log only.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    public static void init(Context context) {
    }

    public static void setChannel(Context context, String channel) {
    }

    public static void onEvent(Context context, CountEvent event) {
        Log.i("JAnalytics", event.toString());
    }
}
