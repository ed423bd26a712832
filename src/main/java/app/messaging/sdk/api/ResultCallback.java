/*
 * Base for result listeners: subclasses receive a code, a description and any extra values, and
 * carry a fixed active flag that defaults to false.
 */
package app.messaging.sdk.api;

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
