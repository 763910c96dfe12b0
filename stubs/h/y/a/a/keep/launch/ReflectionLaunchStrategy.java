// Stand-in for the keep-alive library's launch strategy (h.y.a.a.keep.launch): no process
// keep-alive on this host; initReflection does nothing.
package h.y.a.a.keep.launch;

import android.content.Context;

public class ReflectionLaunchStrategy {
    public static void initReflection(Context context) {
    }
}
