package app.ads;

import android.content.Context;

/**
 * The user's points, kept in the app's preference store under "points".
 */
public class PointsManager {
    public static void addPoints(Context context, int points) {
        PrefUtil.putInt("points", PrefUtil.getInt("points", 0) + points);
    }
}
