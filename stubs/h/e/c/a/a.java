// Stand-in for the channel reader (obfuscated h.e.c.a.a) that reads the channel packed into the APK. A build
// here packs none: d(context) answers "", and the app keeps its default channel.
package h.e.c.a;

import android.content.Context;

public class a {
    public static String d(Context context) {
        return "";
    }
}
