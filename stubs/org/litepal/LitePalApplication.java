/*
 * Stand-in for LitePal's LitePalApplication (org.litepal, not served by Maven Central): the
 * application class the app's App extends. It keeps the application context for the LitePal
 * stand-in, which opens its database from it.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }
}
