// Stand-in for the ad SDK's full-screen video holder (com.bfy.adlibrary.ttad.TTFullScreenVideoAdUtil): keeps
// the preloaded video's callback until it is shown or Destroy() drops it.
package com.bfy.adlibrary.ttad;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

public class TTFullScreenVideoAdUtil {
    public static FullScreenVideoAdCallback loaded;

    public static void Destroy() {
        loaded = null;
    }
}
