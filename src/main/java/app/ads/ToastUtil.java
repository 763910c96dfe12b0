/*
 * Gathers the app's static helpers. All analytics calls funnel into logEvent, which turns a flat
 * key/value list into one JAnalytics count event. The bitmap, file and share helpers move images
 * between Bitmap objects, JPEG bytes, PNG files and content uris. The id and rule methods read the
 * stored device id, the Pro flag, the review state and remote config through PrefUtil and
 * BFYConfig. The alias methods only forward to the method that does the work.
 */
package app.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * Shared helpers: toasts, analytics events, bitmap and file helpers, ad ids, VIP and valid-time
 * rules, the certificate list and sharing. Several names stand for one job; each delegates to it.
 */
public class ToastUtil {
    /** The ad id used where a caller names none. */
    public static final String AD_ID = "946219571";
    /** How long a rewarded unlock or play stays valid. */
    public static final long VALID_TIME = 24L * 60 * 60 * 1000;

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // ---------- analytics: one event, optional key/value pairs ----------

    public static void logEvent(Context context, String eventId, String... keyValues) {
        CountEvent event = new CountEvent(eventId);
        // Arguments are read as key, value, key, value. With fewer than two strings no map is
        // attached, and an odd trailing key is dropped: ("a","1","b") attaches only a=1.
        if (keyValues.length > 1) {
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
            event.addExtMap(map);
        }
        JAnalyticsInterface.onEvent(context, event);
    }

    public static void logClick(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void logUse(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void logUserEvent(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void logPayEvent(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, String... keyValues) {
        logEvent(context, eventId, keyValues);
    }

    public static void reportAdEvent(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void reportPayEvent(Context context, String eventId) {
        logEvent(context, eventId);
    }

    public static void logEventWithParam(Context context, String eventId, String key, String value) {
        logEvent(context, eventId, key, value);
    }

    public static void trackEvent(Context context, String eventId, String key, String value) {
        logEvent(context, eventId, key, value);
    }

    /** Error events carry the ad network and one value (code, manufacturer or version). */
    public static void logEventWithValue(Context context, String eventId, String adType, String value) {
        logEvent(context, eventId, "adType", adType, "value", value);
    }

    public static void reportErrorEvent(Context context, String eventId, String adType, String value) {
        logEventWithValue(context, eventId, adType, value);
    }

    // ---------- bitmaps ----------

    /** JPEG bytes of the bitmap (quality 90). */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha channel, so any transparency in the bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    public static byte[] convertBitmap(Bitmap bitmap) {
        return bitmapToBytes(bitmap);
    }

    /** Decodes the image at the uri; null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for data it cannot decode, and errors from opening the uri
            // are caught and printed, so every failure reaches the caller as null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        return loadBitmap(context, uri);
    }

    public static int dpToPx(Resources resources, int dp) {
        // applyDimension multiplies by the display density and the cast truncates, so 10 dp at
        // density 2.75 gives 27.5 and then 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    // ---------- files ----------

    /** The app's save directory; saved images go to its "shard" folder. */
    public static String getSaveDir() {
        Context app = PrefUtil.app();
        File dir = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead.
        return (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
    }

    public static String getAppDir() {
        return getSaveDir();
    }

    /** Writes the bitmap as PNG to getSaveDir()/shard/fileName and hands it to the media scanner. */
    public static void saveBitmap(Bitmap bitmap, String fileName, Context context) throws IOException {
        File dir = new File(getSaveDir(), "shard");
        // When mkdirs fails and the directory is still missing, this throws at once rather than
        // letting the later file write fail with a less clear error.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        // FileOutputStream replaces any existing file of the same name. PNG is lossless, so the
        // quality argument of 100 has no effect.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scan runs only after the stream has closed, so the media scanner indexes the
        // complete file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void writeBitmapFile(Bitmap bitmap, String fileName, Context context) throws IOException {
        saveBitmap(bitmap, fileName, context);
    }

    /** The certificate types and sizes, assets/certificate.json. */
    public static String getCertificateJson(Context context) {
        try (InputStream in = context.getAssets().open("certificate.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1. The bytes are decoded as UTF-8 only
            // after all have arrived, so a multibyte character split across two chunks stays
            // intact.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset yields an empty string instead of null, so callers
            // that parse the result must handle empty text.
            return "";
        }
    }

    // ---------- sharing ----------

    public static void shareFiles(Activity activity, List<String> paths) {
        share(activity, paths, null);
    }

    public static void shareFile(Activity activity, String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        share(activity, paths, null);
    }

    public static void shareToWeixin(Activity activity, List<String> paths) {
        share(activity, paths, "com.tencent.mm");
    }

    public static void shareToWeixinFriend(Activity activity, String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        share(activity, paths, "com.tencent.mm");
    }

    private static void share(Activity activity, List<String> paths, String targetPackage) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            // Paths whose file no longer exists are skipped; if none are left, the method returns
            // without showing anything.
            if (file.exists()) {
                // getUriForFile needs a FileProvider declared with this authority (package name
                // plus ".fileprovider") whose paths cover the file, or it throws
                // IllegalArgumentException. The content uri lets the receiving app read the file
                // without file-path access.
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        // One uri is sent as a single EXTRA_STREAM with ACTION_SEND; two or more go as an uri list
        // with ACTION_SEND_MULTIPLE.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("image/*");
        // Grants the receiving app temporary read access to the content uris; without this flag
        // the target app cannot open them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (targetPackage != null) {
                // With a package set, the intent goes straight to that app and no chooser appears;
                // startActivity throws ActivityNotFoundException when that app is not installed.
                intent.setPackage(targetPackage);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, "分享到"));
            }
        } catch (ActivityNotFoundException e) {
            showToast(activity, "未安装微信");
        }
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void saveRemindTime(long time) {
        PrefUtil.putLong("remindTime", time);
    }

    // ---------- ids ----------

    public static void initCommonData(Context context) {
        // The ANDROID_ID is read once and then kept. A null id is stored as an empty string, so
        // the next call tries again.
        if (PrefUtil.getString("deviceId", "").equals("")) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            PrefUtil.putString("deviceId", id == null ? "" : id);
        }
    }

    public static String getDeviceId() {
        return PrefUtil.getString("deviceId", "");
    }

    public static String getUserId() {
        return getDeviceId();
    }

    public static String getGoodsId() {
        return "pro";
    }

    public static String getGoodsPrice() {
        // Returns the remote config value "money", or "18" when the config does not have it.
        return BFYConfig.getOtherParamsForKey("money", "18");
    }

    /** The given id, or the default when none is given. */
    public static String resolveAdId(String id) {
        // Null and empty ids both fall back to AD_ID; any other id is returned unchanged.
        return id == null || id.equals("") ? AD_ID : id;
    }

    public static String getAdId(String id) {
        return resolveAdId(id);
    }

    public static String getAdId() {
        return AD_ID;
    }

    public static String getDefaultAdId() {
        return AD_ID;
    }

    public static String getRewardAdId() {
        return AD_ID;
    }

    // ---------- VIP, ads and time rules ----------

    /** Pro members ("isPro", bought through the billing SDK) get every play without ads. */
    public static boolean isVip() {
        return PrefUtil.getBoolean("isPro", false);
    }

    /** True while less than VALID_TIME has passed since the given time (0: never). */
    public static boolean isWithinValidTime(long time) {
        long passed = System.currentTimeMillis() - time;
        // VALID_TIME is 24 h, or 86,400,000 ms. A time 23 h ago gives passed = 82,800,000, which
        // is inside the window, so the result is true; a time 25 h ago gives false. A future time
        // makes passed negative, and 0 fails time > 0, so both give false.
        return time > 0 && passed >= 0 && passed < VALID_TIME;
    }

    /** Ads are set up for everyone but Pro members. */
    public static boolean isAdEnabled() {
        // Reads "isPro" on every call instead of caching it.
        return !isVip();
    }

    /** The url tab is offered outside the store review. */
    public static boolean isUrlEnabled() {
        return !BFYMethod.isReviewState();
    }

    public static boolean isFifthTabHidden() {
        // The fifth tab is hidden exactly when the url tab is not offered, that is, while
        // BFYMethod reports the review state.
        return !isUrlEnabled();
    }

    /** Keep-alive stops once the user came in through a push ("banService", BrowserUrlActivity). */
    public static boolean isKeepAliveBlocked() {
        return PrefUtil.getBoolean("banService", false);
    }

    public static String getUnlockTip() {
        return "观看一段视频即可解锁";
    }
}
