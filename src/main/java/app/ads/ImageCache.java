package app.ads;

/**
 * Images and counters handed from one screen to the next. One slot per purpose:
 * photoBytes is the saved (watermarked) result the save screens show, and the user photo
 * FaceActivity starts from; noWaterBytes is its watermark-free copy; cachedBytes is the photo
 * handed to cropping.
 */
public class ImageCache {
    public static byte[] photoBytes;
    public static byte[] noWaterBytes;
    public static byte[] cachedBytes;
    public static byte[] mergedBytes;
    /** The photo picked for the next play, cleared before a new pick. */
    public static byte[] pendingPhoto;
    /** The template item of the next play, cleared before a new pick. */
    public static Object pendingItem;
    public static int clickCount;
    public static int playCount;
    public static int rewardCount;
    public static boolean tipShown;
    public static boolean splashStarted;
}
