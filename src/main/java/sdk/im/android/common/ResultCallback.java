/*
 * Adapts the base varargs callback to a two-argument form: the final onResult drops any extra
 * parameters and passes only the code and description on.
 */
package sdk.im.android.common;

public abstract class ResultCallback extends app.messaging.sdk.api.ResultCallback {
    public ResultCallback() {
    }

    /**
     * active is passed unchanged to the base constructor.
     */
    public ResultCallback(boolean active) {
        super(active);
    }

    @Override
    public final void onResult(int code, String desc, Object... params) {
        onResult(code, desc);
    }

    public abstract void onResult(int code, String desc);
}
