package app.template.sync;

/**
 * The face plays by their "changeFacePos" index: each entry is the PlayBean classes of that play's
 * templates (0 hair, 1 ancient costume, 6 cosplay); the others are unused.
 */
public class FaceConstants {
    public static final String[] categories = {"\u8f7b\u989c\u53d1\u5eca", "古代的你", "", "", "", "", "角色扮演"};
}
