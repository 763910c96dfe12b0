package app.ads;

/**
 * An EventBus message: one code tells the subscribers what happened.
 */
public class MessageEvent {
    private final int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
