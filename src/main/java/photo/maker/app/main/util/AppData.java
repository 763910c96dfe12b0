package photo.maker.app.main.util;

/**
 * Counters of the album picker's ID-photo path.
 */
public class AppData {
    /** Photos that passed the face check from the picker. */
    public static int faceDetectCount;
}
