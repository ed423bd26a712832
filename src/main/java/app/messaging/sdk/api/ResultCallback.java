package app.messaging.sdk.api;

/**
 * Root of every callback: receives a result code (0 = success), its description and the payload, if any.
 * MessageHelper.dispatchCallback delivers it, on the priority executor when the callback is active.
 */
public abstract class ResultCallback {
    private final boolean active;

    public ResultCallback() {
        this(false);
    }

    public ResultCallback(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public abstract void onResult(int code, String desc, Object... params);
}
