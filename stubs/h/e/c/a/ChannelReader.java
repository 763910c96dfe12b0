// Stand-in for the channel reader (h.e.c.a.ChannelReader) that reads the channel packed into the APK. A build
// here packs none: getChannel(context) answers "", and the app keeps its default channel.
package h.e.c.a;

import android.content.Context;

public class ChannelReader {
    public static String getChannel(Context context) {
        return "";
    }
}
